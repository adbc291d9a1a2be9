/* Stand-in backend (see BackendServer): the endpoints of one area of the app. */
package backend;

class WalletApi {

    static void register(BackendServer server) {
    }
}
