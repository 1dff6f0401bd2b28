/*
 * Public abstract subclass exposing DefaultMessageHandler under this package; it adds no members.
 */
package com.norlenor;

import com.dorbevex.android.internal.push.DefaultMessageHandler;

public abstract class NorleNor$DefaultMessageHandler extends DefaultMessageHandler {
}
