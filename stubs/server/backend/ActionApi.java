/* Stand-in backend (see BackendServer): the endpoints of one area of the app. */
package backend;

class ActionApi {

    static void register(BackendServer server) {
    }
}
