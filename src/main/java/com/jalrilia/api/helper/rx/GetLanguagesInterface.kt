package com.jalrilia.api.helper.rx

import com.jalrilia.api.helper.model.LanguageObject

/*
* Valori restituiti dal GetLanguages
*/
interface GetLanguagesInterface {
    //callback positiva
    fun onGetLanguagesSuccess(videoObject: List<LanguageObject>)
    //call back negativa
    fun onGetLanguagesError(e: Throwable)
}
