/*
 * The backend replacement's endpoints of the face service (a plain stand-in).
 */
package backend;

final class FaceService {
    private FaceService() {
    }

    static void install(Backend backend) {
    }
}
