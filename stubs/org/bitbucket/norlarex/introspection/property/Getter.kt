// Stand-in for the maker's introspection library: only what this project calls.
package org.bitbucket.norlarex.introspection.property

import java.lang.reflect.Method

class Getter(val method: Method)
