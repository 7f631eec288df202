/*
 * Makes sure a 256-bit encrypt/decrypt key exists in a keystore provider under the alias of one
 * shared spec, creating it on first use. The spec is built once at class load from decoded alias,
 * block-mode and padding strings. ensureKey checks the spec, asks the provider's KeyStore whether
 * the alias exists and generates the key only if it does not. It then returns the alias, which
 * StringEncryptor uses to name its master key.
 */
package app.crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import app.codec.XorDecoder;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeyStoreHelper {
    static final String keyAliasPrefix = XorDecoder.decode(new byte[]{}, "");
    static final String keyAliasSuffix = XorDecoder.decode(new byte[]{}, "");
    /**
     * The same provider name is used for the KeyStore lookup and for the KeyGenerator, so a
     * generated key lands in the store that keyExists queries.
     */
    private static String provider = XorDecoder.decode(new byte[]{}, "");

    @NonNull
    private static KeyGenParameterSpec buildKeySpec(@NonNull final String aliasSuffix) {
        // The argument becomes the keystore alias, and ensureKey later returns it. The purposes
        // are fixed to encrypt plus decrypt and the size to 256 bits, matching what validateSpec
        // accepts.
        return new KeyGenParameterSpec.Builder(
                aliasSuffix,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(XorDecoder.decode(new byte[]{}, ""))
                .setEncryptionPaddings(XorDecoder.decode(new byte[]{}, ""))
                .setKeySize(256)
                .build();
    }

    @NonNull
    public static final KeyGenParameterSpec keyGenSpec = buildKeySpec(XorDecoder.decode(new byte[]{}, ""));

    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec keyGenSpec)
            throws GeneralSecurityException, IOException {
        // Validation runs before any keystore access, so a spec with the wrong size or purposes
        // throws IllegalArgumentException without creating anything.
        validateSpec(keyGenSpec);
        if (!keyExists(keyGenSpec.getKeystoreAlias())) {
            generateKey(keyGenSpec);
        }
        return keyGenSpec.getKeystoreAlias();
    }

    private static void validateSpec(KeyGenParameterSpec keyGenParameterSpec) {
        // Only a 256-bit size passes; a 128-bit spec, for example, throws.
        if (keyGenParameterSpec.getKeySize() != 256) {
            throw new IllegalArgumentException(XorDecoder.decode(new byte[]{}, "") + keyGenParameterSpec.getKeySize() + XorDecoder.decode(new byte[]{}, ""));
        } else if (keyGenParameterSpec.getBlockModes().equals(new String[]{XorDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(XorDecoder.decode(new byte[]{}, "") + Arrays.toString(keyGenParameterSpec.getBlockModes()));
        } else if (keyGenParameterSpec.getPurposes() != 3) {
            throw new IllegalArgumentException(XorDecoder.decode(new byte[]{}, "") + keyGenParameterSpec.getPurposes());
        } else if (keyGenParameterSpec.getEncryptionPaddings().equals(new String[]{XorDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(XorDecoder.decode(new byte[]{}, "") + Arrays.toString(keyGenParameterSpec.getEncryptionPaddings()));
        }
    }

    private static void generateKey(@NonNull KeyGenParameterSpec keyGenParameterSpec)
            throws GeneralSecurityException {
        KeyGenerator keyGenerator =
                KeyGenerator.getInstance(XorDecoder.decode(new byte[]{}, ""), provider);
        // Initializing with the spec makes generateKey store the key in the provider under the
        // spec's alias. The returned key object is discarded because callers only need the alias.
        keyGenerator.init(keyGenParameterSpec);
        keyGenerator.generateKey();
    }

    private static boolean keyExists(@NonNull String keystoreAlias)
            throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(provider);
        // A KeyStore must be loaded before it is queried, and a provider-backed store takes no
        // input stream, hence null.
        keyStore.load(null);
        return keyStore.containsAlias(keystoreAlias);
    }
}
