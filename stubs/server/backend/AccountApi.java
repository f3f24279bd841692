/*
 * The backend replacement's endpoints of the sign-in and account.
 */
package backend;

final class AccountApi {
    private AccountApi() {
    }

    static void install(Backend backend) {
    }
}
