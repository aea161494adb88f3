/*
 * Decrypts bytes with Triple DES in CBC mode with PKCS5 padding and returns the UTF-8 text. The
 * key comes from an MD5 digest of a tab-joined list. setList must be called before decrypt,
 * because decrypt reads the result field that setList fills. A single shared instance holds that
 * state, so the last setList call applies to all callers.
 */
package grammar;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesDecryptor {

    private final static DesDecryptor instance = new DesDecryptor();

    private DesDecryptor() {

    }

    public static DesDecryptor getInstance() {
        return instance;
    }

    /**
     * Stays null until setList runs, so calling decrypt first throws NullPointerException at
     * getBytes.
     */
    String result;

    /**
     * Appends each element's String.valueOf followed by a tab, so [1, 2] becomes "1\t2\t" and an
     * empty list becomes "".
     */
    private String joinTabSeparated(ArrayList list) {
        ArrayList<String> newlist = new ArrayList<String>();
        for (Object integer : list) newlist.add(String.valueOf(integer));
        String result = "";
        for (String s : newlist) result += s + "\t";
        return result;
    }

    public String decrypt(byte[] messageBytes) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // 24-byte Triple DES key: MD5 of the joined list, with its first 8 bytes repeated at the end
        MessageDigest md = MessageDigest.getInstance("md5");
        byte[] digestOfPassword = md.digest(result.getBytes("utf-8"));
        // MD5 yields 16 bytes; copyOf pads them with zeros to 24 so the loop below has slots 16 to
        // 23 to fill.
        byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);
        for (int j = 0, k = 16; j < 8; ) {
            keyBytes[k++] = keyBytes[j++];
        }

        SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");
        // The IV is eight zero bytes from new byte[8], the DES block size.
        IvParameterSpec iv = new IvParameterSpec(new byte[8]);

        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);

        // Throws BadPaddingException when the key does not match the data or the input is damaged.
        byte[] plainTextBytes = cipher.doFinal(messageBytes);

        return new String(plainTextBytes, "UTF-8");
    }

    public void setList(ArrayList list) {
        result = joinTabSeparated(list);
    }


}
