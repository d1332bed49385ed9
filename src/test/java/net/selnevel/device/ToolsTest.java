/*
 * Unit tests for the Tools helpers for hex, MD5, UTF-8 bytes, file reading and MAC lookup, run
 * without Robolectric.
 */
package net.selnevel.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ToolsTest
{
	@Test
	public void hexAndMd5()
	{
		// bytesToHex writes two uppercase digits per byte, keeping the leading zero, while md5
		// returns lowercase hex.
		assertEquals("0AFF", Tools.bytesToHex(new byte[] { 0x0A, (byte) 0xFF }));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Tools.md5(""));
		assertArrayEquals(new byte[] { (byte) 0xC3, (byte) 0xA9 }, Tools.getUTF8Bytes("\u00e9"));
	}

	@Test
	public void loadFileAsStringDropsTheBom() throws Exception
	{
		File file = File.createTempFile("tools", ".txt");
		file.deleteOnExit();
		// The first three bytes are dropped, and the rest decodes as UTF-8 to the expected text.
		Files.write(file.toPath(), new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, (byte) 0xC3, (byte) 0xA9, 'a' });
		assertEquals("\u00e9a", Tools.loadFileAsString(file.getPath()));
		// This overwrites the file; without those leading bytes, nothing is dropped.
		Files.write(file.toPath(), "plain".getBytes("UTF-8"));
		assertEquals("plain", Tools.loadFileAsString(file.getPath()));
	}

	@Test
	public void macAddressOfAMissingInterfaceIsEmpty()
	{
		// An unknown interface gives an empty string rather than an exception.
		assertEquals("", Tools.getMACAddress("no-such-interface0"));
	}
}
