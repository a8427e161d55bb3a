/*
 * Starts PBS, restarts it, and checks that the restart wrote the queue file as a serialised stream
 * and that the restarted server answers a signed-in read of object 101. The timestamp is taken
 * before restartPbs, so a modification time at or after it proves the file was written during the
 * restart.
 */
package hr.dornetia.pbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.dornetia.pbs.standins.Launcher;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

/** PBS stops cleanly, writing its message queue (msg.queueTempFile in the working folder), and starts again. */
public class PbsRestartTest {

	@Test
	public void restartWritesTheMessageQueueAndTheWarAnswersAgain() throws Exception {
		Launcher.startPbs();
		File queue = new File("pbsmup.queue");
		// Rounded down to a whole second because some file systems keep lastModified in seconds:
		// 1712345678901 ms becomes 1712345678000, which a file written later in that same second
		// still reaches.
		long stopped = System.currentTimeMillis() / 1000 * 1000;
		Launcher.restartPbs();
		assertTrue(queue.lastModified() >= stopped);
		try (DataInputStream in = new DataInputStream(new FileInputStream(queue))) {
			assertEquals(0xACED, in.readUnsignedShort()); // a serialised queue
		}
		Http http = new Http(Launcher.PBS_URL).basic("ihorvat", "ihorvat123");
		assertEquals("Hotel Ilica", new ObjectMapper().readTree(http.get("restapi/ObjektSmjestaja/101").body()).get("nazivObjekta").asText());
	}
}
