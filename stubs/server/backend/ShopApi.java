/*
 * The backend replacement's endpoints of the shopping, search and the catalogue.
 */
package backend;

final class ShopApi {
    private ShopApi() {
    }

    static void install(Backend backend) {
    }
}
