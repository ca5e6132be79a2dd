// Stands in for the base tax app: a cell's field type with its display name.
package kd.taxc.bdtaxr.business.domain;

import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;

public class MultiEntityField extends EntityField {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
