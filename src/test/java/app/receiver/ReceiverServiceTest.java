/*
 * Checks ReceiverService's binder round trip. asInterface on a local stub gives a different
 * object, calls through it reach the stub's handleBundle with the Bundle, and a null binder gives
 * null.
 */
package app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiverServiceTest {
    @Test
    public void handleBundleIsAnsweredThroughProxyAndTransact() throws Exception {
        ReceiverService.ReceiverServiceStub stub = new ReceiverService.ReceiverServiceStub() {
            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public int handleBundle(Bundle message) {
                return message == null ? -1 : message.getInt("n") * 2;
            }
        };
        // The stub's asBinder returns the stub itself, so asInterface has a binder to wrap.
        ReceiverService service = ReceiverService.ReceiverServiceStub.asInterface(stub);
        // Not the stub itself, so handleBundle below goes through the returned object and not a
        // direct call.
        assertNotSame(stub, service);
        Bundle bundle = new Bundle();
        bundle.putInt("n", 21);
        // The handler doubles "n": 21 * 2 = 42.
        assertEquals(42, service.handleBundle(bundle));
        // A null Bundle arrives as null at the stub, which answers -1.
        assertEquals(-1, service.handleBundle(null));
        assertNull(ReceiverService.ReceiverServiceStub.asInterface(null));
    }
}
