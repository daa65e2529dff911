/*
 * Gson type token for ArrayList<Boolean>, used to read back the saved puzzle progress.
 */
package com.weldeVan.wordriddles

import com.google.gson.reflect.TypeToken

class BooleanListType : TypeToken<ArrayList<Boolean>>()
