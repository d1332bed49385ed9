/*
 * Static helpers for hex formatting, MD5 hashing, MAC address lookup and file reading; DeviceInfo
 * uses the MAC lookup for wlan0. None of them keeps state.
 */
package net.selnevel.device;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

public class Tools 
{
	public static String bytesToHex(byte[] bytes) 
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) 
		{
			// Masking turns a signed byte into 0 to 255 so negative values print as two digits,
			// and values under 16 get a leading zero: bytes -1 and 5 give FF05.
			int intValue= bytes[i] & 0xFF;
			if (intValue < 0x10) 
			{
				sb.append("0");
			}
			sb.append(Integer.toHexString(intValue).toUpperCase());
		}
		return sb.toString();
	}
	public static String getMACAddress(String interfaceName) 
	{
		try 
		{
			// Returns on the first interface whose name matches case-insensitively, or on the
			// first interface at all when the name is null. A null hardware address gives an empty
			// string, and six bytes give a 17-character string of hex pairs joined by colons. No
			// match or any exception also gives an empty string.
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (interfaceName != null) {
					if (!networkInterface.getName().equalsIgnoreCase(interfaceName)) continue;
				}
				byte[] mac = networkInterface.getHardwareAddress();
				if (mac == null) return "";
				StringBuilder buf = new StringBuilder();
				for (int idx = 0; idx < mac.length; idx++)
					buf.append(String.format("%02X:", mac[idx]));
				if (buf.length()>0) buf.deleteCharAt(buf.length() - 1);
				return buf.toString();
			}
		} 
		catch (Exception ex) 
		{
		} // eat exceptions
		return "";
	} 
	public static byte[] getUTF8Bytes(String str) 
	{
		try 
		{
			// Any exception, including the one a null argument causes, is swallowed and yields
			// null.
			return str.getBytes("UTF-8");
		} 
		catch (Exception ex) 
		{
		}
		return null;
	}
	public static String loadFileAsString(String fileName) throws IOException 
	{
		BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(fileName), 1024);
		try {
			byte[] bytes = new byte[1024];
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
			String s = null;
			int readCount = 0;
			int total = 0;
			boolean removedBom = false;
			while( (readCount = inputStream.read(bytes)) != -1) {
				// A BOM is looked for only in the first chunk read. When found, its three bytes
				// are dropped and the content is decoded as UTF-8; otherwise the platform default
				// charset is used.
				if ( total == 0 && bytes[0] == (byte)0xef && bytes[1] == (byte)0xbb && bytes[2] == (byte)0xbf ) {
					outputStream.write(bytes, 3, readCount - 3); // skip bom
					removedBom = true;
				} else {
					outputStream.write(bytes, 0, readCount);
				}
				total += readCount;
			}
			if (removedBom) {
				s = new String(outputStream.toByteArray(), "UTF-8");
			}
			else {
				s = new String(outputStream.toByteArray());
			}
			return s;
		} finally {
			try {
				inputStream.close();
			} 
			catch (Exception ex) 
			{
			}
		}
	}
	public static String md5(String s) {
	    MessageDigest digest;
	    try {
	        digest = MessageDigest.getInstance("MD5");
	        byte[] result = digest.digest(s.getBytes("UTF-8"));
	        StringBuilder sb = new StringBuilder(result.length * 2);
	        for(byte b : result) {
	            // Same masking and zero padding as bytesToHex but in lower case, so the 16-byte
	            // digest always yields 32 characters.
	            int val = b & 255;
	            if (val < 16) {
	                sb.append('0');
	            }
	            sb.append(Integer.toHexString(val));
	        }
	        return sb.toString();
	    } catch(NoSuchAlgorithmException e) {
	        // Checked exceptions from the digest and encoding lookups are rethrown unchecked, so
	        // callers need no handling.
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch(UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }
	}
}
