package com.template.common.data.json

/**
 * One entry of assets/test.json (JsonDataManager); nothing reads its fields yet.
 */
class JsonTest
