package app.crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import ed.i_2;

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

    public static synchronized StringEncryptor getInstance(Context context)
            throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new StringEncryptor(context);
        }
        return instance;
    }

    private final dt.a_2 aead;
    private final String packageName;

    private StringEncryptor(Context context) throws GeneralSecurityException, IOException {
        dv.a_2.register();

        this.packageName = context.getPackageName();

        final String keyId = KeyStoreHelper.ensureKey(KeyStoreHelper.keyGenSpec);
        // only the value scheme's template is applied below
        final dg.a_2.c_2 keyScheme = dg.a_2.c_2.AES256_SIV;

        aead = du.c_2.b(new dy.a_2.a_3()
                .e(dg.a_2.d_2.AES256_GCM.getKeyTemplate())
                .n(context, XorDecoder.decode(new byte[]{}, "") + context.getPackageName(), XorDecoder.decode(new byte[]{}, "") + context.getPackageName())
                .dX(XorDecoder.decode(new byte[]{}, "") + keyId)
                .xV()
                .xG());
    }

    public String encrypt(final String cleartext, final String packgagId)
            throws GeneralSecurityException {
        final byte[] cipherText = aead.encrypt(cleartext.getBytes(StandardCharsets.UTF_8),
                TextUtils.isEmpty(packgagId) ? null : packgagId.getBytes(StandardCharsets.UTF_8));
        return i_2.encode(cipherText);
    }

    public String decrypt(final String cipherText, final String packgagId)
            throws GeneralSecurityException {
        final byte[] decryted =
                aead.decrypt(
                        i_2.decode(cipherText, 0),
                        TextUtils.isEmpty(packgagId) ? null : packgagId.getBytes(StandardCharsets.UTF_8));
        ByteBuffer byteBuffer = ByteBuffer.wrap(decryted);
        return StandardCharsets.UTF_8.decode(byteBuffer).toString();
    }
}
