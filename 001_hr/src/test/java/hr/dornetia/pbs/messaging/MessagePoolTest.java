/*
 * Checks that startsWithBom is true only for text that begins with U+FEFF, and false for plain or
 * empty text.
 */
package hr.dornetia.pbs.messaging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessagePoolTest {

	@Test
	public void startsWithBomOnlyForTheByteOrderMark() {
		assertTrue(MessagePool.startsWithBom("\uFEFFtekst"));
		assertFalse(MessagePool.startsWithBom("tekst"));
		assertFalse(MessagePool.startsWithBom(""));
	}
}
