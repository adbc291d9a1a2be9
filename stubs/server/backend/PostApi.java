/* Stand-in backend (see BackendServer): the endpoints of one area of the app. */
package backend;

class PostApi {

    static void register(BackendServer server) {
    }
}
