/*
 * Runs the stub score server as a child Java process on a temporary scores file. It then checks
 * the high-score flow: the name dialog, the form the app posts, the ranked list it shows, the
 * remembered name, and the toast once the server is gone.
 */
package com.sellevo.piano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The scores fetch runs on the test's thread; db.tunecraft.example is this machine (stubs/hosts). */
public class ScoresTest extends AppTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void fetchInPlace() {
		// Tasks run on the calling thread, so the fetch is done before idle() delivers its result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void asksForANameThenListsTheServersScores() throws Exception {
		File scores = folder.newFile("scores");
		Files.write(scores.toPath(), List.of("bob 950", "ann 1234567", "cy 12000"));
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/ScoreServer.java", scores.getPath()).redirectErrorStream(true).start();
		try (BufferedReader log = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
			// The server's first line says it is listening, so reading it waits until requests can
			// be served.
			log.readLine();
			select(6);
			enterName("ann");
			// Each request is logged as its method and form body.
			assertEquals("POST name=ann", log.readLine());
			AlertDialog top = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Top Scores", shadowOf(top).getTitle());
			// Expected sorted by score, highest first, with thousands separators.
			assertArrayEquals(new CharSequence[] { "#1  1,234,567  ann", "#2  12,000  cy", "#3  950  bob" },
					shadowOf(top).getItems());

			// Item 2 reopens the name dialog, filled in with the name entered before.
			select(2);
			EditText name = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
			assertEquals("ann", name.getText().toString());

			// Stopping the server makes the next fetch fail.
			server.destroy();
			server.waitFor();
			enterName("ann");
			assertEquals("No Scores Found...Please try again later", ShadowToast.getTextOfLatestToast());
		} finally {
			// Repeated here so the child process is also stopped when an assertion throws.
			server.destroy();
			server.waitFor();
		}
	}

	private void enterName(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Highscore Name", shadowOf(dialog).getTitle());
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted to the main thread.
		idle();
	}
}
