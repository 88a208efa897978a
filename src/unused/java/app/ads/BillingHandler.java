/*
 * Continuation that runs after an installation ID task and an auth token task finish and turns
 * their outcome into the fetch result task. A failure in either task becomes a failed task.
 * Otherwise the fetch handler is called with the ID, the token, the fetch time and the header map.
 */
package app.ads;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// Library-only members of the R8-merged class BillingHandler (app part: src/main/java/app/ads/BillingHandler.java), moved here unchanged; not compiled.
public final class BillingHandler implements S0.i_2, S0.j_2, Continuation {

    // fetches the remote config once the installation id and auth token tasks have finished
    @Override
    public Object then(Task task) {
        // The untyped fields act as slots: data is the fetch time, callback the headers, owner the
        // handler, value the ID task and context the token task.
        Date fetchTime = (Date) data;
        Map customHeaders = (Map) callback;
        u3.e_2 fetchHandler = (u3.e_2) owner;
        Task installationIdTask = (Task) value;
        Task result;
        // The ID task is checked first, so when both tasks fail only the ID failure is reported.
        if (!installationIdTask.isSuccessful()) {
            result = Tasks.forException(new t3.e_2("Firebase Installations failed to get installation ID for fetch.",
                    installationIdTask.getException()));
        } else {
            Task authTokenTask = (Task) context;
            if (!authTokenTask.isSuccessful()) {
                result = Tasks.forException(new t3.e_2("Firebase Installations failed to get installation auth token for fetch.",
                        authTokenTask.getException()));
            } else {
                String installationId = (String) installationIdTask.getResult();
                String authToken = ((m3.a_2) authTokenTask.getResult()).a;
                try {
                    u3.d response = fetchHandler.a(installationId, authToken, fetchTime, (HashMap) customHeaders);
                    // A nonzero response.a returns the response directly, while zero chains an
                    // I2.k_2 continuation holding the response onto fetchHandler.e.e(response.b).
                    result = response.a != 0 ? Tasks.forResult(response) : fetchHandler.e.e(response.b).onSuccessTask(fetchHandler.c, new I2.k_2(response, 12));
                } catch (t3.f_2 e) {
                    result = Tasks.forException(e);
                }
            }
        }
        return result;
    }
}
