// Stand-in for the app's update server: the version XML UpdateManager reads (reached through the device's HTTP proxy).
package stubs.school;

import com.google.gson.JsonObject;

import static stubs.school.SchoolServer.s;

class UpdateHandlers {
    /** The update server's host in the code's address. */
    static final String HOST = "updates.example";

    static void register(SchoolServer s) {
        s.on("/sbsversion.xml", UpdateHandlers::version);
    }

    /** The newest version in the store: its code, the package's address and file name. */
    static SchoolServer.Reply version(SchoolServer.Request r) {
        JsonObject u = r.server().data.getAsJsonObject("update");
        return SchoolServer.Reply.text("text/xml", "<update><version>" + s(u, "version") + "</version><url>" + s(u, "url")
                + "</url><name>" + s(u, "name") + "</name></update>");
    }
}
