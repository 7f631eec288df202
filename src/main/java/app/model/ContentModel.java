/*
 * JSON model holding a title and a description, each mapped to a key through FieldAlias.
 */
package app.model;

import app.json.FieldAlias;

public class ContentModel extends JsonModel {
    @FieldAlias("")
    public String title;

    @FieldAlias("")
    public String description;
}
