/*
 * Defines a plain mutable holder that pairs an answer string with drawableInt.
 */
package com.weldeVan.wordriddles

class Questions(var answer: String, var drawableInt: Int)
