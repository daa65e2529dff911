package com.weldeVan.wordriddles

import com.google.gson.reflect.TypeToken

class LevelMenuScreenGetArrayListTypeClosure : TypeToken<ArrayList<Boolean>>()
