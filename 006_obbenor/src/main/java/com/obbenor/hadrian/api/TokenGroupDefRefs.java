package com.obbenor.hadrian.api;

import java.util.ArrayList;

/**
 * A collection of references to token group definitions.
 */
public class TokenGroupDefRefs extends ArrayList<TokenGroupDefRef> {
}
