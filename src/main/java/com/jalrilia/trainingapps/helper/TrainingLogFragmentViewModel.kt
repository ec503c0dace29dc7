/*
 * Loads a user's training log for one sport on a background coroutine and publishes it as one flat
 * list of year and month rows. refreshTrainingLog records the sport, fetches with the current
 * userId, and passes any returned years to convertToAdapterList, which marks the month matching
 * the date taken at construction. Failures are discarded, and nothing is posted when the response
 * carries no data.
 */
package com.jalrilia.trainingapps.helper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalrilia.api.helper.model.training.log.TrainingLogAdapterItem
import com.jalrilia.api.helper.model.training.log.TrainingLogMonth
import com.jalrilia.api.helper.model.training.log.TrainingLogYear
import com.jalrilia.api.helper.retrofit.repositories.TrainingLogRepository
import com.jalrilia.api.helper.retrofit.repositories.TrainingLogRepository.Sport
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrainingLogFragmentViewModel : ViewModel() {

    /**
     * Read on every refresh, so it must be set before calling refreshTrainingLog; it stays 0 until
     * then.
     */
    var userId = 0

    val mutableTrainingLog : MutableLiveData<List<TrainingLogAdapterItem>> = MutableLiveData()


    var currentSport : Sport = Sport.ALL

    /**
     * Captured once in init and never updated, so later refreshes still compare against the
     * construction date.
     */
    private var currentMonth : String
    private var currentYear : String

    init {
        val currentDate = Date()
        val month = SimpleDateFormat("MM", Locale.US).format(currentDate)
        // Month without leading zero, to compare with the month index
        currentMonth = if (month.startsWith('0')) month.substring(1) else month
        currentYear = SimpleDateFormat("yyyy", Locale.US).format(currentDate)
    }

    /**
     * Each year row is followed by its month rows, for example a year holding months 1 and 2 gives
     * [year, 1, 2]; the month objects themselves are changed in place.
     */
    private fun convertToAdapterList(trainingLogs: List<TrainingLogYear>) : List<TrainingLogAdapterItem>{
        val list : ArrayList<TrainingLogAdapterItem> = arrayListOf()
        trainingLogs.forEach { yearItem ->
            list.add(yearItem)
            yearItem.months.forEach { month ->
                month.year = yearItem.year
                month.isCurrentMonth = setIsCurrentMonth(yearItem, month)
                list.add(month)
            }
        }
        return list
    }


    /**
     * Compares as strings, so year 2024 with monthIndex 3 matches only when currentYear is "2024"
     * and currentMonth is "3".
     */
    private fun setIsCurrentMonth(year: TrainingLogYear, month: TrainingLogMonth) = currentYear == year.year.toString() && currentMonth == month.monthIndex.toString()

    fun refreshTrainingLog(sport: Sport) {
       currentSport = sport
       // The empty handler drops exceptions, leaving the LiveData at its previous value; postValue
       // is used because this runs off the main thread.
       viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
            val repository = TrainingLogRepository()
           val response = repository.getTrainingLog(sport, userId)
            response.apply {
               (data as List<TrainingLogYear>?)?.let {
                   mutableTrainingLog.postValue(convertToAdapterList(it))
               }

           }
        }
    }

}
