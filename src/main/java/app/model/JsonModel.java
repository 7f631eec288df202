/*
 * Base for JSON models; toString serialises the whole object with the shared Gson instance in
 * AppGlobals.
 */
package app.model;

import app.util.AppGlobals;

public class JsonModel {
    @Override
    public String toString() {
        return AppGlobals.GSON.toJson(this);
    }
}
