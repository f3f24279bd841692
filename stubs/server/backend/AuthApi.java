/*
 * The backend replacement's endpoints of the real-name check, auth status, credit query and ID-card OCR.
 */
package backend;

final class AuthApi {
    private AuthApi() {
    }

    static void install(Backend backend) {
    }
}
