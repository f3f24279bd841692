/*
 * The backend replacement's endpoints of the home page, card market, update check and the mine tab's figures.
 */
package backend;

final class HomeApi {
    private HomeApi() {
    }

    static void install(Backend backend) {
    }
}
