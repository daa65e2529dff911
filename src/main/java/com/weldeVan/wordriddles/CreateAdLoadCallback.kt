package com.weldeVan.wordriddles

//Load callback of each rewarded ad after the first.
class CreateAdLoadCallback : OnCreateAdLoadCallback()
