/*
 * The backend replacement's endpoints of the wallet, bank cards and coins.
 */
package backend;

final class WalletApi {
    private WalletApi() {
    }

    static void install(Backend backend) {
    }
}
