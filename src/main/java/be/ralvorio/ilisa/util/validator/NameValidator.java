/*
 * Bundles three checks on one name: not null, not empty and valid name, added in that order, each
 * with its own message resource. The three-argument constructor passes one resource for both the
 * null and the empty case, so a caller that shows the same text for both gives two ids instead of
 * three.
 */
package be.ralvorio.ilisa.util.validator;

import be.ralvorio.ilisa.util.validator.core.ValidationGroup;
import be.ralvorio.ilisa.util.validator.core.ValidationMessage;
import be.ralvorio.ilisa.util.validator.single.NotEmptyValidator;
import be.ralvorio.ilisa.util.validator.single.NotNullValidator;
import be.ralvorio.ilisa.util.validator.single.ValidNameValidator;

public class NameValidator extends ValidationGroup {

    public NameValidator(String name, int nullOrEmptyMessageResourceId, int invalidMessageResourceId) {
        this(name, nullOrEmptyMessageResourceId, nullOrEmptyMessageResourceId, invalidMessageResourceId);
    }

    public NameValidator(String name, int nullMessageResourceId, int emptyMessageResourceId, int invalidMessageResourceId) {
        ValidationMessage nullMessage = new ValidationMessage(nullMessageResourceId);
        addValidator(new NotNullValidator(name, nullMessage));
        ValidationMessage emptyMessage = new ValidationMessage(emptyMessageResourceId);
        addValidator(new NotEmptyValidator(name, emptyMessage));
        ValidationMessage invalidMessage = new ValidationMessage(invalidMessageResourceId);
        addValidator(new ValidNameValidator(name, invalidMessage));
    }

}
