/*
 * The backend replacement's endpoints of the orders and payment.
 */
package backend;

final class OrderApi {
    private OrderApi() {
    }

    static void install(Backend backend) {
    }
}
