// Stand-in for the Amazon DynamoDB server, which can't be had here: it answers the SDK's GetItem
// (API 2011-12-05) on 127.0.0.1 from the items in a JSON file, {"table": {"hash key": item}}.
package dynamodb;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class DynamoDBServer {
	private static final String TAG = "DynamoDBServer";
	private final JSONObject mTables;
	private final HttpServer mServer;

	public DynamoDBServer(Path items) throws IOException, JSONException {
		mTables = new JSONObject(new String(Files.readAllBytes(items), StandardCharsets.UTF_8));
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public String getEndpoint() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		// The target header is only logged and no signature is checked: every request is answered
		// as a GetItem, unlike DynamoDB, which dispatches on the target and rejects unsigned
		// requests.
		String target = exchange.getRequestHeaders().getFirst("x-amz-target");
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Log.i(TAG, target + " " + body);
		JSONObject answer = new JSONObject();
		try {
			JSONObject request = new JSONObject(body);
			JSONObject table = mTables.optJSONObject(request.getString("TableName"));
			String key = request.getJSONObject("Key").getJSONObject("HashKeyElement").getString("S");
			answer.putOpt("Item", table == null ? null : table.optJSONObject(key));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.0");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(out);
		}
	}
}
