/*
 * Process-wide singleton that encrypts and decrypts strings with a Tink AEAD. Its keyset is kept
 * in shared preferences and protected by the keystore key that KeyStoreHelper ensures. Ciphertext
 * is returned as Base64 text. An optional packageId string is bound to each ciphertext as
 * associated data, so decrypt must be given the same value that encrypt used.
 */
package app.crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import androidx.security.crypto.EncryptedSharedPreferences;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import app.codec.XorDecoder;

@RequiresApi(api = Build.VERSION_CODES.M)
public class StringEncryptor {

    private static StringEncryptor instance;
    private static final String keysetPrefName = XorDecoder.decode(new byte[]{}, "");
    private static final String masterKeyUri;

    static {
        masterKeyUri = XorDecoder.decode(new byte[]{}, "");
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances. If construction throws,
     * instance stays null and the next call tries again.
     */
    public static synchronized StringEncryptor getInstance(Context context)
            throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new StringEncryptor(context);
        }
        return instance;
    }

    private final Aead aead;
    private final String packageName;

    private StringEncryptor(Context context) throws GeneralSecurityException, IOException {
        // Registers the AEAD key types before the keyset manager needs them to parse or create a
        // keyset.
        AeadConfig.register();

        this.packageName = context.getPackageName();

        // The keystore key is created or found first; its alias is appended to a decoded prefix to
        // form the master key URI below.
        final String keyId = KeyStoreHelper.ensureKey(KeyStoreHelper.keyGenSpec);
        // The keyset manager reads the keyset from preferences whose names end in the package
        // name. It creates an AES256_GCM keyset when none exists and keeps it protected by the
        // master key.
        aead = new AndroidKeysetManager.Builder()
                .withKeyTemplate(KeyTemplates.get(EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM.name()))
                .withSharedPref(context, XorDecoder.decode(new byte[]{}, "") + context.getPackageName(), XorDecoder.decode(new byte[]{}, "") + context.getPackageName())
                .withMasterKeyUri(XorDecoder.decode(new byte[]{}, "") + keyId)
                .build()
                .getKeysetHandle()
                .getPrimitive(Aead.class);
    }

    public String encrypt(final String cleartext, final String packageId)
            throws GeneralSecurityException {
        final byte[] cipherText = aead.encrypt(cleartext.getBytes(StandardCharsets.UTF_8),
                TextUtils.isEmpty(packageId) ? null : packageId.getBytes(StandardCharsets.UTF_8));
        return Base64.encode(cipherText);
    }

    public String decrypt(final String cipherText, final String packageId)
            throws GeneralSecurityException {
        // A changed ciphertext, or a packageId different from the one used to encrypt, makes
        // decrypt throw GeneralSecurityException.
        final byte[] decrypted =
                aead.decrypt(
                        Base64.decode(cipherText, 0),
                        TextUtils.isEmpty(packageId) ? null : packageId.getBytes(StandardCharsets.UTF_8));
        // The plaintext bytes are decoded as UTF-8, mirroring encrypt, so any string round-trips
        // unchanged.
        ByteBuffer byteBuffer = ByteBuffer.wrap(decrypted);
        return StandardCharsets.UTF_8.decode(byteBuffer).toString();
    }
}
