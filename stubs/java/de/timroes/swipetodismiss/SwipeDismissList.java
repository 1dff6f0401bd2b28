// Stand-in for the swipe-to-dismiss library's SwipeDismissList (not served by any registry). The
// ticket overview only declares a field of this type and never creates one, so the type is all
// that is needed.
package de.timroes.swipetodismiss;

public class SwipeDismissList {
}
