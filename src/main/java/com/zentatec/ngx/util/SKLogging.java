/*
 * Logs messages to logcat and, once initLoggingToFile has run, also appends them AES-encrypted to
 * a file; decryptFile turns such a file back into plain text given the same key string.
 * initLoggingToFile sets the shared static cipher and log file that every later writeLog call
 * reuses, and enableLogs sets the flag that gates all output, so nothing is written until
 * enableLogs(true) is called. The two writeLog overloads that take an exception fold its message
 * into a string and pass it to the three-argument writeLog, which does the writing. Encryption and
 * decryption derive the key the same way.
 */
package com.zentatec.ngx.util;

import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class containing methods for logging purposes
 *
 */
public final class SKLogging {

    public final static byte LOG_DEBUG = 0;

    public final static byte LOG_WARNING = 1;

    public final static byte LOG_ERROR = 2;

    /**
     * Off by default; while false, writeLog returns at once and writes neither to logcat nor to
     * the file.
     */
    private static boolean enabled = false;

    /**
     * Stays null until initLoggingToFile runs; writeLog treats a non-null value as the sign that
     * file logging is set up.
     */
    private static String logFilePath;

    /**
     * Set in encrypt mode by initLoggingToFile and shared by every file write; left unchanged, and
     * null on first use, if key setup throws.
     */
    private static Cipher cipher;

    private static File logFile;

    /**
     * Initializes logging to an encrypted file. The AES key is derived from the given encryption key.
     *
     * @param cacheFolderPath folder of the log file
     * @param fileName name of the log file
     * @param encryptionKey key used to encrypt the log file
     */
    public static void initLoggingToFile(String cacheFolderPath, String fileName, String encryptionKey) {
        try {
            byte[] securityKeyBytes = encryptionKey.getBytes("UTF-8");
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            // SHA-1 gives 20 bytes and copyOf keeps the first 16, a 128-bit AES key, so the same
            // key string always yields the same key.
            securityKeyBytes = sha.digest(securityKeyBytes);
            securityKeyBytes = Arrays.copyOf(securityKeyBytes, 16); // use only first 128 bit
            SecretKeySpec secretKey = new SecretKeySpec(securityKeyBytes, "AES/ECB/PKCS5Padding");
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | UnsupportedEncodingException e) {
            // Key errors are only logged, and the method still goes on to create the log file.
            Log.e("SKMaps", e.getMessage(), e);
        }
        // Folder and name are joined with a slash, so the file always has a parent for mkdirs; an
        // existing file is kept and later appended to, not truncated.
        logFilePath = String.format("%s/%s", cacheFolderPath, fileName);
        logFile = new File(logFilePath);
        try {
            logFile.getParentFile().mkdirs();
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
        } catch (IOException e) {
            Log.e("SKMaps", e.getMessage(), e);
        }
    }

    /**
     * Decrypts the file with the given key
     *
     * @param encryptionKey key the file was encrypted with
     * @param cacheFolderPath folder containing both files
     * @param encryptedFileName name of the encrypted file
     * @param decryptedFileName name of the decrypted output file
     */
    public static void decryptFile(String encryptionKey, String cacheFolderPath, String encryptedFileName, String decryptedFileName) {
        // The output file is created or overwritten in the same folder as the encrypted one.
        try (FileInputStream fis = new FileInputStream(String.format("%s/%s", cacheFolderPath, encryptedFileName));
             FileOutputStream fos = new FileOutputStream(String.format("%s/%s", cacheFolderPath, decryptedFileName))) {
            // Same derivation as initLoggingToFile (UTF-8 bytes, SHA-1, first 16 bytes), so only
            // the key string used for logging gives the matching key.
            byte[] securityKeyBytes = encryptionKey.getBytes("UTF-8");
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            securityKeyBytes = sha.digest(securityKeyBytes);
            securityKeyBytes = Arrays.copyOf(securityKeyBytes, 16); // use only first 128 bit
            SecretKeySpec sks = new SecretKeySpec(securityKeyBytes, "AES/ECB/PKCS5Padding");
            Cipher decryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            decryptCipher.init(Cipher.DECRYPT_MODE, sks);
            CipherInputStream cis = new CipherInputStream(fis, decryptCipher);
            int b;
            byte[] buffer = new byte[128];
            // Copies the decrypted stream in chunks of up to 128 bytes until read returns -1 at
            // end of input.
            while ((b = cis.read(buffer)) != -1) {
                fos.write(buffer, 0, b);
            }
            cis.close();
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            // Failures, including a missing input file, are only logged; the output file may be
            // left empty or partial.
            Log.e("SKMaps", e.getMessage(), e);
        }
    }

    private SKLogging() {

    }

    /**
     * Enables/disables application logging
     *
     * @param enabled
     */
    public static void enableLogs(boolean enabled) {
        SKLogging.enabled = enabled;
    }

    /**
     * Writes application log message along with Throwable.getMessage{@link java.lang.Throwable#getMessage()} if
     * logging is enabled
     *
     * @param exception exception whose message is logged
     */
    public static void writeLog(String TAG, Exception exception, byte logType) {
        // A null exception message is passed on as null and appears in the log as the text null.
        writeLog(TAG, exception.getMessage(), logType);
    }

    /**
     * Writes custom error message and Throwable.getMessage{@link java.lang.Throwable#getMessage()} along
     *
     * @param msg custom message
     * @param e exception whose message is logged
     */
    public static void writeLog(String TAG, String msg, Exception e, byte logType) {
        // Example: msg "load failed" with exception message "timeout" gives "Message=load failed
        // Exception Message= timeout".
        String message = String.format("Message=%s Exception Message= %s", msg, e.getMessage());
        writeLog(TAG, message, logType);
    }

    /**
     * Writes the message to logcat with the SKMaps tag if logging is enabled. If logging to file was initialized, the
     * message is also appended to the encrypted log file.
     *
     * @param message message to log
     */
    public static void writeLog(String TAG, String message, byte logType) {
        if (!enabled) {
            return;
        }
        // File output happens only after initLoggingToFile; the logcat output below happens either
        // way.
        if (logFilePath != null) {
            // The file is opened in append mode on each call and closed by try-with-resources,
            // which makes the cipher stream write its final padded block, so each call ends with
            // its own padding.
            try (FileOutputStream fOut = new FileOutputStream(logFile, true);
                 CipherOutputStream cout = new CipherOutputStream(fOut, cipher)) {
                if (cipher == null) {
                    android.util.Log.e("SKMaps", "Please call initLoggingToFile before calling logToFile method");
                } else {
                    // The pattern ends in a newline and hh is the 12-hour clock, so an entry reads
                    // like "-- Timestamp --05-03 02:15:09" followed by " -- TAG: message" on the
                    // next line.
                    CharSequence timestamp = DateFormat.format("dd-MM hh:mm:ss\n", System.currentTimeMillis());
                    String logLine = String.format("-- Timestamp --%s -- %s: %s%s", timestamp, TAG, message, "\n");
                    cout.write(logLine.getBytes("UTF-8"));
                    cout.flush();
                }
            } catch (IOException e) {
                android.util.Log.e("SKMaps", "Exception occured when writeLog was called. ", e);
            }
        }

        // default sits above LOG_DEBUG and falls through into it, so any unknown logType is logged
        // as debug; every level uses the fixed SKMaps tag with the caller's TAG prefixed to the
        // message.
        switch (logType) {
            default:
            case LOG_DEBUG:
                android.util.Log.d("SKMaps", TAG + "----" + message);
                break;
            case LOG_WARNING:
                android.util.Log.w("SKMaps", TAG + "----" + message);
                break;
            case LOG_ERROR:
                android.util.Log.e("SKMaps", TAG + "----" + message);
                break;
        }
    }
}
