/*
 * Stand-in for the game's score server, which is not to be had here. It answers POST /blackjack.php
 * with a JSON array of {rank, score, name}: the rows of the scores file ("name score" a line),
 * highest score first, ranked from 1. Each request is printed as its method and form body, a line each.
 *
 * Run: java stubs/ScoreServer.java <scores file> [port]   (port 80 by default)
 */
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {

	public static void main(String[] args) throws Exception {
		Path scores = Path.of(args[0]);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/blackjack.php", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println(exchange.getRequestMethod() + " " + form);
			if (!exchange.getRequestMethod().equals("POST")) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			byte[] body = rows(Files.readAllLines(scores)).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("ScoreServer listening on port " + port);
	}

	/** The rows as JSON, highest score first. */
	static String rows(List<String> lines) {
		List<String[]> players = new ArrayList<>();
		for (String line : lines) {
			String row = line.trim();
			int cut = row.lastIndexOf(' ');
			if (cut > 0) {
				players.add(new String[] { row.substring(0, cut).trim(), row.substring(cut + 1) });
			}
		}
		players.sort((a, b) -> Long.compare(Long.parseLong(b[1]), Long.parseLong(a[1])));
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < players.size(); i++) {
			String name = players.get(i)[0].replace("\\", "\\\\").replace("\"", "\\\"");
			json.append(i == 0 ? "" : ",").append("{\"rank\":").append(i + 1).append(",\"score\":")
					.append(players.get(i)[1]).append(",\"name\":\"").append(name).append("\"}");
		}
		return json.append("]").toString();
	}
}
