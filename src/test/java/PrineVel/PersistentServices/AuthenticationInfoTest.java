/*
 * Checks that authenticate compares user names without regard to case but passwords exactly, and
 * that a null password never matches a known one.
 */
package PrineVel.PersistentServices;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AuthenticationInfoTest {

    @Test
    void passwordMustMatchExactlyTheUserNameInAnyCase() {
        AuthenticationInfo known = new AuthenticationInfo("REPOSITORY", "joe", "Secret");
        // "JOE" matches "joe", while "secret" differs from "Secret" only in case and is refused.
        assertTrue(known.authenticate(new AuthenticationInfo("REPOSITORY", "JOE", "Secret")));
        assertFalse(known.authenticate(new AuthenticationInfo("REPOSITORY", "joe", "secret")));
        assertFalse(known.authenticate(new AuthenticationInfo("REPOSITORY", "joe", null)));
    }
}
