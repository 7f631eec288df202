/*
 * JSON model of an update: a force flag, path, signature, md5, url and version, with Lombok
 * generating getters only for path and url.
 */
package app.model;

import app.json.FieldAlias;

import lombok.Getter;

public class UpdateInfo extends JsonModel {
    @FieldAlias("")
    private boolean forceUpdate;

    @FieldAlias("")
    @Getter
    private String path;

    @FieldAlias("")
    private String signature;

    @FieldAlias("")
    private String md5;

    @Getter
    @FieldAlias("")
    private String url;

    @FieldAlias("")
    private String ver;
}
