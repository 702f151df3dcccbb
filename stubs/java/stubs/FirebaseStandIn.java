package stubs;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.UUID;

/**
 * A plain stand-in for Firebase's installation and push-token servers, which can't be had here:
 * Robolectric shadows of FirebaseInstallations and FirebaseMessaging (tests that run the sign-in
 * declare them with instrumentedPackages "com.google.firebase"). The installation id is made on the
 * device, as the SDK makes it, and the push token is issued for it here; nothing leaves the machine,
 * and no FirebaseApp (whose SDKs would reach Google's servers) is initialized.
 */
public final class FirebaseStandIn {
    /** This installation's id: 22 characters of URL-safe base64 from a random UUID, first bits 0111 */
    static final String FID;
    static {
        UUID uuid = UUID.randomUUID();
        byte[] bytes = ByteBuffer.allocate(17).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
        bytes[16] = bytes[0];
        bytes[0] = (byte) (0x70 | (bytes[0] & 0x0f));
        FID = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes).substring(0, 22);
    }

    private FirebaseStandIn() {
    }

    /** An instance of the SDK's class, made without its constructor (which needs a FirebaseApp), whose calls go to the shadow */
    @SuppressWarnings("unchecked")
    static <T> T allocate(Class<T> type, Object shadow) {
        try {
            Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            T instance = (T) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
            Field data = type.getDeclaredField("__robo_data__");
            data.setAccessible(true);
            data.set(instance, shadow);
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implements(value = FirebaseInstallations.class, isInAndroidSdk = false)
    public static class Installations {
        private static FirebaseInstallations instance;


        @Implementation
        protected static synchronized FirebaseInstallations getInstance() {
            if (instance == null) {
                instance = allocate(FirebaseInstallations.class, new Installations());
            }
            return instance;
        }

        @Implementation
        protected Task<String> getId() {
            return Tasks.forResult(FID);
        }
    }

    @Implements(value = FirebaseMessaging.class, isInAndroidSdk = false)
    public static class Messaging {
        private static FirebaseMessaging instance;
        /** The push token issued to this installation */
        private static final String TOKEN = FID + ":" + UUID.randomUUID().toString().replace("-", "");


        @Implementation
        protected static synchronized FirebaseMessaging getInstance() {
            if (instance == null) {
                instance = allocate(FirebaseMessaging.class, new Messaging());
            }
            return instance;
        }

        @Implementation
        protected Task<String> getToken() {
            return Tasks.forResult(TOKEN);
        }
    }
}
