// Stand-in for the account server's phone sign-in: it sends (here: keeps) a code for a phone
// number and logs in the holder of the right code.
package signin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SignInService {
    private static final SignInService INSTANCE = new SignInService();

    private final SecureRandom random = new SecureRandom();
    /** Phone number → the last code sent, until a login uses it. */
    private final Map<String, String> codes = new HashMap<>();
    /** Phone number → user id, given at the first login. */
    private final Map<String, String> users = new HashMap<>();
    private int loginRequests;

    public static SignInService getInstance() {
        return INSTANCE;
    }

    /** Sends a new 6-digit code to phone; false when there is no number. */
    public synchronized boolean sendCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        codes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
        return true;
    }

    /** The user info JSON when code is the one sent to phone (it is then used up), else null. */
    public synchronized String login(String phone, String code) {
        loginRequests++;
        if (code == null || !code.equals(codes.get(phone))) {
            return null;
        }
        codes.remove(phone);
        String userId = users.get(phone);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            users.put(phone, userId);
        }
        try {
            return new JSONObject().put("userId", userId).put("phoneNumber", phone)
                    .put("token", UUID.randomUUID().toString()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the text message to phone carries: the code not yet used, or null. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    /** How many logins were asked for. */
    public synchronized int loginRequests() {
        return loginRequests;
    }
}
