/*
 * Checks the name validator through one helper that builds it with the first-name error resources:
 * a name with a hyphen and an apostrophe passes, while null, blank and digit-bearing input each
 * get their own message resource.
 */
package be.ralvorio.ilisa.util.validator;

import static org.junit.Assert.assertEquals;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.util.validator.core.ValidationResult;
import be.ralvorio.ilisa.util.validator.core.ValidationResultType;

import org.junit.Test;

public class NameValidatorTest {

    /**
     * Builds a fresh validator on each call, so every input is checked alone; the three ids are
     * passed as the null, empty and invalid messages, in that order.
     */
    private static ValidationResult validate(String name) {
        return new NameValidator(name, R.string.error_validation_firstname_null,
                R.string.error_validation_firstname_empty,
                R.string.error_validation_firstname_invalid).validate();
    }

    @Test
    public void acceptsANameWithHyphenAndApostrophe() {
        assertEquals(ValidationResultType.SUCCESS, validate("Anne-Marie O'Neil").getValidationResultType());
    }

    @Test
    public void reportsEachFaultWithItsOwnMessage() {
        assertEquals(R.string.error_validation_firstname_null, validate(null).getValidationMessage().getResourceId());
        // Whitespace-only input is expected to get the empty message rather than the invalid one.
        assertEquals(R.string.error_validation_firstname_empty, validate("  ").getValidationMessage().getResourceId());
        // The digits are expected to be rejected, while letters, a hyphen and an apostrophe pass
        // in the test above.
        assertEquals(R.string.error_validation_firstname_invalid, validate("R2D2").getValidationMessage().getResourceId());
    }
}
