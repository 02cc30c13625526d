/*
 * Drives the score screen in the emulator. Each test ends a level-one game at a chosen score,
 * enters a name and taps the local, global or combined submit button. Results are read from the
 * alert text, the canvas fields and a freshly loaded ScoreStore. Global traffic goes through the
 * JVM proxy properties to a loopback HTTP server: the in-memory score server, a fixed-reply
 * server, or a closed port that refuses connections. Tests that check local scores first delete
 * the record store so the table starts empty.
 */
package app;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import scores.ScoreServer;

/** The score screen: the submit form, local and global submits, and the score table. */
public class ScoreTest {
	/**
	 * Assigned by startServer and by answer.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		// Runs after each test; the null check covers tests that never started a server.
		if (server != null)
			server.stop(0);
	}

	/** The game reaches the score server through the JVM's proxy setting. */
	static void proxy(int port) {
		// The game's score URL names a fixed host, so HTTP connections through the JVM's default
		// handler are sent to this loopback port with the URL unchanged.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	void startServer() throws Exception {
		// Port 0 gives a free port, which is read back from the server's address for the proxy
		// setting.
		server = ScoreServer.start(0);
		proxy(server.getAddress().getPort());
	}

	static void serverDown() throws Exception {
		// Closing the socket right after binding leaves nothing listening on that free port, so
		// the game's connection is refused.
		ServerSocket socket = new ServerSocket(0);
		proxy(socket.getLocalPort());
		socket.close();
	}

	static void clearLocalScores() {
		try {
			// Drops the saved table so a new ScoreStore reads back empty; the exception thrown
			// when no store exists yet is ignored.
			RecordStore.deleteRecordStore("Score_DB_Easy_#&&22");
		} catch (Exception e) {
			// none saved
		}
	}

	/** Ends a level-one game at the given score by a bomb and taps Submit. */
	static MyMidlet submitForm(final int score) throws Exception {
		MyMidlet midlet = PlayTest.levelMenu();
		GameContext game = PlayTest.play(midlet, 1);
		PlayTest.caught(midlet, game);
		// the summary takes the final score from the game on every frame
		Emu.setField(game, "score", Integer.valueOf(score));
		// Polls until the summary holds the set score, so the submit carries it.
		Emu.waitUntil(() -> GameImages.finalScore == score);
		Emu.tapItem(midlet, 50, 235, 1);
		ScoreCanvas canvas = midlet.gameManager.scoreCanvas;
		Emu.waitFor(midlet, canvas);
		// Screen 0 is the submit form, and a fresh form has no name.
		assertEquals(0, canvas.screen);
		assertEquals("", canvas.playerName);
		return midlet;
	}

	/** Types a name on the name form and saves it. */
	static void save(MyMidlet midlet, String name) throws Exception {
		ScoreCanvas canvas = midlet.gameManager.scoreCanvas;
		// The name form is its own screen; the canvas is current again only after it closes.
		Emu.waitFor(midlet, (Displayable) Emu.field(canvas, "nameForm"));
		canvas.nameField.setString(name);
		// Fires the save command through the display's command dispatch instead of a tap.
		Emu.display(midlet).commandAction((Command) Emu.field(canvas, "saveCommand"),
				midlet.display.getCurrent());
		// Lets the queued command run before the caller checks its result.
		Emu.sync(midlet);
	}

	static void enterName(MyMidlet midlet, String name) throws Exception {
		Emu.tap(midlet, 120, 150);
		save(midlet, name);
	}

	static void dismiss(MyMidlet midlet) throws Exception {
		Emu.display(midlet).commandAction(Alert.DISMISS_COMMAND, midlet.display.getCurrent());
	}

	static String notice(final MyMidlet midlet) throws Exception {
		// Polls until an alert is current, then returns its text.
		Emu.waitUntil(() -> midlet.display.getCurrent() instanceof Alert);
		return ((Alert) midlet.display.getCurrent()).getString();
	}

	static int backY() {
		// Tap height for the Back soft key: 25 pixels above the soft-key band, counted up from y
		// 400.
		return 400 - Layout.softKeyHeight - 25;
	}

	@Test
	public void submitFormTakesANameOf1To14Characters() throws Exception {
		MyMidlet midlet = submitForm(500);
		ScoreCanvas canvas = midlet.gameManager.scoreCanvas;
		// y takes 204, 249 and 294, the local, global and combined buttons; with no name, each one
		// shows the notice and returns to the canvas.
		for (int y = 204; y <= 294; y += 45) {
			Emu.tap(midlet, 120, y);
			assertEquals("please enter name", notice(midlet).toLowerCase());
			Emu.waitFor(midlet, canvas);
		}
		enterName(midlet, "   ");
		assertEquals("Please Enter Name", notice(midlet));
		dismiss(midlet);
		// Fifteen characters is one past the limit of fourteen.
		save(midlet, "fifteen chars!!");
		assertEquals("Please Enter Name", notice(midlet));
		dismiss(midlet);
		// The surrounding spaces are trimmed and the three-letter name is accepted.
		save(midlet, "  Ann  ");
		Emu.waitFor(midlet, canvas);
		assertEquals("Ann", canvas.playerName);
		assertEquals(0, canvas.screen);

		// Back leads to the main menu with its first item selected.
		Emu.tap(midlet, 30, backY());
		Emu.waitFor(midlet, midlet.gameManager);
		assertEquals(0, midlet.gameManager.selectedItem);
	}

	@Test
	public void cancelOnTheNameFormReturnsToTheMainMenu() throws Exception {
		MyMidlet midlet = submitForm(500);
		ScoreCanvas canvas = midlet.gameManager.scoreCanvas;
		Emu.tap(midlet, 120, 150);
		Emu.display(midlet).commandAction((Command) Emu.field(canvas, "cancelCommand"),
				midlet.display.getCurrent());
		Emu.waitFor(midlet, midlet.gameManager);
		assertEquals(0, midlet.gameManager.selectedItem);
	}

	@Test
	public void localSaveKeepsTheScoreInTheLocalTable() throws Exception {
		clearLocalScores();
		MyMidlet midlet = submitForm(700);
		enterName(midlet, "Ann");
		Emu.tap(midlet, 120, 204);
		assertEquals("Submitted successfully", notice(midlet));
		Emu.waitFor(midlet, midlet.gameManager);
		assertEquals(0, midlet.gameManager.selectedItem);
		// A new ScoreStore reads the record store, so this checks what was written, not the
		// canvas's memory.
		ScoreStore store = new ScoreStore();
		assertEquals("Ann", store.names[0]);
		assertEquals(700, store.scores[0]);
	}

	@Test
	public void globalSubmitReachesTheServerWithItsNameEncoded() throws Exception {
		startServer();
		MyMidlet midlet = submitForm(900);
		// The accented letter, the ampersand and the plus must be encoded: the server splits pairs
		// on '&' and URL-decodes '+' as a space, so an unencoded name would come back cut or
		// changed.
		enterName(midlet, "Zoë & Al+1");
		Emu.tap(midlet, 120, 249);
		assertEquals("Submitted successfully", notice(midlet));
		Emu.waitFor(midlet, midlet.gameManager);
		ScoreCanvas canvas = midlet.gameManager.scoreCanvas;
		ScoreCanvas.fetchTopScores(canvas, "easy");
		assertEquals("Zoë & Al+1", ((String[]) Emu.field(canvas, "topNames"))[0]);
		assertEquals("900", ((String[]) Emu.field(canvas, "topScores"))[0]);
	}

	@Test
	public void globalSubmitWithTheServerDownShowsConnectionError() throws Exception {
		serverDown();
		MyMidlet midlet = submitForm(900);
		enterName(midlet, "Ann");
		Emu.tap(midlet, 120, 249);
		assertEquals("Connection Error", notice(midlet));
		// After the error the player stays on the score canvas.
		Emu.waitFor(midlet, midlet.gameManager.scoreCanvas);
	}

	@Test
	public void bothSavesLocallyFirstThenSends() throws Exception {
		clearLocalScores();
		serverDown();
		MyMidlet midlet = submitForm(800);
		enterName(midlet, "Bea");
		// The combined button saves locally before sending, so the local entry survives the
		// refused connection.
		Emu.tap(midlet, 120, 294);
		assertTrue(notice(midlet).startsWith("Your Local Score has been submitted"));
		assertEquals("Bea", new ScoreStore().names[0]);

		startServer();
		midlet = submitForm(600);
		enterName(midlet, "Cy");
		Emu.tap(midlet, 120, 294);
		assertEquals("Submitted successfully", notice(midlet));
		ScoreStore store = new ScoreStore();
		// 800 sits above 600 because the local table is kept highest first.
		assertEquals("Bea", store.names[0]);
		assertEquals("Cy", store.names[1]);
	}

	@Test
	public void scoreTableListsLocalAndGlobalScoresAndGoesBack() throws Exception {
		clearLocalScores();
		MyMidlet midlet = Emu.mainMenu();
		GameController controller = midlet.gameManager;
		ScoreCanvas canvas = controller.scoreCanvas;
		// Opens a menu mode other than the main menu and the level menu; the mode is kept to check
		// where Back returns.
		Emu.tap(midlet, 120, 255);
		int optionsMode = controller.selectedItem;
		assertTrue(optionsMode != 0 && optionsMode != controller.defaultMode);
		// Opens the table, screen 1, which records the mode it came from in previousItem.
		Emu.tap(midlet, 120, 80);
		Emu.waitFor(midlet, canvas);
		assertEquals(1, canvas.screen);
		assertEquals(optionsMode, controller.previousItem);
		assertEquals(0, ((String[]) Emu.field(canvas, "topNames")).length);

		serverDown();
		// The global tab with no server gives the error and leaves the local tab selected.
		Emu.tap(midlet, 180, 95);
		assertEquals("Connection Error", notice(midlet));
		Emu.waitFor(midlet, canvas);
		assertEquals(Boolean.TRUE, Emu.field(canvas, "localSelected"));

		startServer();
		for (String entry : new String[] { "Ann=40", "Bob=70", "Cy=9" }) {
			// replace turns an entry such as "Cy=9" into "Cy&score=9", which follows the name
			// parameter.
			new HttpClient().request("http://scores.example/java/score.aspx?id=0&name="
					+ entry.replace("=", "&score="));
		}
		Emu.tap(midlet, 180, 95);
		// The fetch completes after the tap returns, so this polls until all three rows are in.
		Emu.waitUntil(() -> ((String[]) Emu.field(canvas, "topNames")).length == 3);
		String[] names = (String[]) Emu.field(canvas, "topNames");
		String[] scores = (String[]) Emu.field(canvas, "topScores");
		// Comparing name=score strings as a set checks the pairing but not the order.
		Set<String> entries = new HashSet<String>();
		for (int i = 0; i < 3; i++)
			entries.add(names[i] + "=" + scores[i]);
		assertEquals(new HashSet<String>(Arrays.asList("Ann=40", "Bob=70", "Cy=9")), entries);

		Emu.tap(midlet, 30, backY());
		Emu.waitFor(midlet, controller);
		// Back returns to the mode the table was opened from.
		assertEquals(optionsMode, controller.selectedItem);
	}

	@Test
	public void localScoresAreOrderedHighestFirst() throws Exception {
		clearLocalScores();
		ScoreCanvas canvas = Emu.start().gameManager.scoreCanvas;
		// saveScore is private, so it is called by reflection to fill the table without playing.
		Method save = ScoreCanvas.class.getDeclaredMethod("saveScore", String.class, int.class);
		save.setAccessible(true);
		// The scores are saved as 30, 90, 10, 60 and must read back as 90, 60, 30, 10, each name
		// following its score.
		int[] scores = { 30, 90, 10, 60 };
		for (int i = 0; i < scores.length; i++)
			save.invoke(canvas, "p" + scores[i], Integer.valueOf(scores[i]));
		ScoreStore store = new ScoreStore();
		assertArrayEquals(new int[] { 90, 60, 30, 10 }, store.scores);
		assertArrayEquals(new String[] { "p90", "p60", "p30", "p10" }, store.names);
	}

	/** A score server that answers every request with one reply. */
	void answer(final String reply) throws Exception {
		// A loopback server on a free port that answers every path with the given body, so the
		// game can be fed a chosen top list.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		proxy(server.getAddress().getPort());
	}

	@Test
	public void topScoresArePairedSortedAndAnUnpairedTailIsDropped() throws Exception {
		// Two pairs and a lone trailing name: the lone name is dropped and 50 is sorted ahead of
		// 40.
		answer("Bob#40#Ann#50#Eve");
		MyMidlet midlet = Emu.mainMenu();
		ScoreCanvas canvas = midlet.gameManager.scoreCanvas;
		// Puts the canvas on the table screen directly, without taps.
		canvas.screen = 1;
		ScoreCanvas.fetchTopScores(canvas, "easy");
		assertArrayEquals(new String[] { "Ann", "Bob" }, (String[]) Emu.field(canvas, "topNames"));
		assertArrayEquals(new String[] { "50", "40" }, (String[]) Emu.field(canvas, "topScores"));
	}

	@Test
	public void aNonNumericTopScoreEndsInConnectionError() throws Exception {
		// "lots" fails to parse as a number, and the fetch reports that as a connection error.
		answer("Bob#40#Ann#lots");
		MyMidlet midlet = Emu.mainMenu();
		ScoreCanvas canvas = midlet.gameManager.scoreCanvas;
		canvas.screen = 1;
		ScoreCanvas.fetchTopScores(canvas, "easy");
		assertEquals("Connection Error", notice(midlet));
		assertEquals(Boolean.TRUE, Emu.field(canvas, "localSelected"));
		assertEquals(Boolean.FALSE, Emu.field(canvas, "waiting"));
	}
}
