/*
 * Holds the state of one training's detail screen as LiveData and fills it from the API. Each
 * public action launches a coroutine in uiScope on the main thread, runs a private suspend call on
 * Dispatchers.IO, and writes the result to LiveData. An IOException is logged inside the launcher,
 * and any other throwable reaches the scope's handler, which posts its message to
 * errorAPIThrowable. getTraining supplies the training and its first session, which the like,
 * share and rank calls read. getTrainingDetails supplies the session details, which feed the chart
 * series, the free-ride sections and the heart-rate zones, and initTimeZone needs both calls done.
 * onCleared cancels the shared job.
 */
package com.jalrilia.trainingapps.helper.fragment

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.jalrilia.api.helper.model.TrainingDetailsModel
import com.jalrilia.api.helper.model.activityDetails.DataRank
import com.jalrilia.api.helper.model.activityDetails.FreeRideSections
import com.jalrilia.api.helper.model.activityDetails.HeartRatesZones
import com.jalrilia.api.helper.model.activityDetails.Platform
import com.jalrilia.api.helper.model.activityDetails.TrainingData
import com.jalrilia.api.helper.model.activityDetails.TrainingDetailsSessionModel
import com.jalrilia.api.helper.retrofit.NewJalriliaApi
import com.jalrilia.api.helper.util.UnitHelper

import java.io.IOException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrainingDetailsViewModel(val appInstance: Application) : AndroidViewModel(appInstance){
    /**
     * Parent of every coroutine launched through uiScope, so cancelling it in onCleared stops all
     * of them at once.
     */
    private val viewModelJob = Job()
    /**
     * Coroutines start on the main thread, so code after each withContext block may set
     * LiveData.value directly. A throwable not caught by a launcher's IOException catch, such as a
     * failed !! or an index out of range, lands in this handler and has its message posted to
     * errorAPIThrowable.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob + CoroutineExceptionHandler { _, throwable ->
        errorAPIThrowable.postValue(throwable.message)
    })

    /**
     * Filled by getTraining. Its id and sessions[0] are read by the like, unlike and share
     * requests, so those must run only after it is set.
     */
    val training = MutableLiveData<TrainingDetailsModel>()
    val idTraining = MutableLiveData<Int>()
    val likesCount = MutableLiveData<Int>()
    val hasLiked = MutableLiveData<Boolean>()
    /**
     * Set on the main thread by getTrainingsDetailsAPI before the derived fields are built.
     * getList and initTimeZone dereference it with !!, so they throw while it is null.
     */
    val trainingDetails = MutableLiveData<TrainingDetailsSessionModel>()
    val modeTraining = MutableLiveData<String>()
    val polyline = MutableLiveData<String>()
    val listTrainingData = MutableLiveData<List<TrainingData>>()
    /**
     * Each series holds one value per TrainingData sample, in sample order, so index i of every
     * series refers to the same sample. arraylistPPR is the exception: it comes from the details'
     * ppr points.
     */
    val arraylistPower = MutableLiveData<ArrayList<Float>>()
    val arraylistSpeed = MutableLiveData<ArrayList<Float>>()
    val arraylistCadence = MutableLiveData<ArrayList<Float>>()
    val arraylistElevation = MutableLiveData<ArrayList<Float>>()
    val arraylistDistance = MutableLiveData<ArrayList<Float>>()
    val arraylistHearTrate = MutableLiveData<ArrayList<Float>>()
    val arraylistPPR = MutableLiveData<ArrayList<Float>>()
    val deleteTrainingStatut = MutableLiveData<Boolean>()
    val listSharablePlatforms = MutableLiveData<List<Platform>>()
    val statusTraining = MutableLiveData<String>()
    /**
     * Plain lists, not LiveData, so observers get no notification when they change. Each entry is
     * a two-item list [distance, value] for one sample. getList clears and refills them, so they
     * should be read only after getTrainingDetails has finished.
     */
    val listPowerDistance = ArrayList<Any>()
    val listSpeedDistance = ArrayList<Any>()
    val listCadenceDistance = ArrayList<Any>()
    val listElevationDistance = ArrayList<Any>()
    val listHeartRateDistance = ArrayList<Any>()

    /**
     * Built by getFreeRideSection with one entry per section, in section order. The time and
     * distance lists hold pairs [x, elevation].
     */
    val listFreeRideSlope = MutableLiveData<ArrayList<Int>>()
    val listFreeRideSectionsTime = MutableLiveData<ArrayList<ArrayList<Float>>>()
    val listFreeRideSectionsDistance = MutableLiveData<ArrayList<ArrayList<Float>>>()

    val trainingRank = MutableLiveData<List<DataRank>>()
    val trainingRankAllPlayers = MutableLiveData<List<DataRank>>()
    val listManufacturer = MutableLiveData<List<String>>()
    /**
     * Starts as an empty list so observers never see null before getTrainingManufacturer runs.
     */
    var arraylistManufacturer = MutableLiveData<ArrayList<String>>().apply { value = ArrayList() }

    /**
     * Extra filters sent with both rank requests, dereferenced with !!. Their defaults are 0 and
     * an empty string; onlyMyEquipment is replaced by the training's equipment_type once
     * getTraining completes.
     */
    val onlyMySessionInt = MutableLiveData<Int>().apply { value = 0 }
    val onlyMyEquipment = MutableLiveData<String>().apply { value = "" }

    val hearRateZone = MutableLiveData<HeartRatesZones>()
    /**
     * Raw zone durations copied by initTimeZone from the session details. They stay 0 until it
     * runs.
     */
    val timeZone1 = MutableLiveData<Float>().apply { value = 0f }
    val timeZone2 = MutableLiveData<Float>().apply { value = 0f }
    val timeZone3 = MutableLiveData<Float>().apply { value = 0f }
    val timeZone4 = MutableLiveData<Float>().apply { value = 0f }
    val timeZone5 = MutableLiveData<Float>().apply { value = 0f }

    /**
     * Filled by initTimeZone with text such as "25%". They stay empty until then.
     */
    val percentZone1 = MutableLiveData<String>().apply { value = "" }
    val percentZone2 = MutableLiveData<String>().apply { value = "" }
    val percentZone3 = MutableLiveData<String>().apply { value = "" }
    val percentZone4 = MutableLiveData<String>().apply { value = "" }
    val percentZone5 = MutableLiveData<String>().apply { value = "" }

    /**
     * Whole-number share of the training duration spent in each zone, for progress bars. It is the
     * same number shown in percentZone1..5.
     */
    val progressZone1 = MutableLiveData<Int>().apply { value = 0 }
    val progressZone2 = MutableLiveData<Int>().apply { value = 0 }
    val progressZone3 = MutableLiveData<Int>().apply { value = 0 }
    val progressZone4 = MutableLiveData<Int>().apply { value = 0 }
    val progressZone5 = MutableLiveData<Int>().apply { value = 0 }

    /**
     * Range labels built from consecutive userZones bounds. Zone n uses userZones[n-1] and
     * userZones[n].
     */
    val stringBmpZone1 = MutableLiveData<String>()
    val stringBmpZone2 = MutableLiveData<String>()
    val stringBmpZone3 = MutableLiveData<String>()
    val stringBmpZone4 = MutableLiveData<String>()
    val stringBmpZone5 = MutableLiveData<String>()
    val hasHeartZone = MutableLiveData<Boolean>().apply { value = false }

    val errorAPIThrowable = MutableLiveData<String>()
    val showPlaceHolder = MutableLiveData<Boolean>()


    /**
     * Requires trainingDetails, training (with a duration) and hearRateZone to be set, and
     * userZones to hold at least six entries. Otherwise a !!, an index or a division throws. Since
     * it runs outside uiScope, the throw reaches the caller.
     */
    fun initTimeZone(){

        // set value time zone readable
        timeZone1.value = trainingDetails.value!!.heartRatesZones.zone1
        timeZone2.value = trainingDetails.value!!.heartRatesZones.zone2
        timeZone3.value = trainingDetails.value!!.heartRatesZones.zone3
        timeZone4.value = trainingDetails.value!!.heartRatesZones.zone4
        timeZone5.value = trainingDetails.value!!.heartRatesZones.zone5

        // set value progress
        progressZone1.value = ((trainingDetails.value!!.heartRatesZones.zone1.toInt()*100)/training.value?.duration!!.toInt())
        progressZone2.value = ((trainingDetails.value!!.heartRatesZones.zone2.toInt()*100)/training.value?.duration!!.toInt())
        progressZone3.value = ((trainingDetails.value!!.heartRatesZones.zone3.toInt()*100)/training.value?.duration!!.toInt())
        progressZone4.value = ((trainingDetails.value!!.heartRatesZones.zone4.toInt()*100)/training.value?.duration!!.toInt())
        progressZone5.value = ((trainingDetails.value!!.heartRatesZones.zone5.toInt()*100)/training.value?.duration!!.toInt())

        // set string percent Zone
        percentZone1.value = (((trainingDetails.value!!.heartRatesZones.zone1.toInt()*100)/training.value?.duration!!.toInt()).toString()+"%")
        percentZone2.value = (((trainingDetails.value!!.heartRatesZones.zone2.toInt()*100)/training.value?.duration!!.toInt()).toString()+"%")
        percentZone3.value = (((trainingDetails.value!!.heartRatesZones.zone3.toInt()*100)/training.value?.duration!!.toInt()).toString()+"%")
        percentZone4.value = (((trainingDetails.value!!.heartRatesZones.zone4.toInt()*100)/training.value?.duration!!.toInt()).toString()+"%")
        percentZone5.value = (((trainingDetails.value!!.heartRatesZones.zone5.toInt()*100)/training.value?.duration!!.toInt()).toString()+"%")

        // set bpm Zone
        stringBmpZone1.value = (hearRateZone.value!!.userZones[0].bpm.toString()+"-"+hearRateZone.value!!.userZones[1].bpm.toString()+"bpm")
        stringBmpZone2.value = (hearRateZone.value!!.userZones[1].bpm.toString()+"-"+hearRateZone.value!!.userZones[2].bpm.toString()+"bpm")
        stringBmpZone3.value = (hearRateZone.value!!.userZones[2].bpm.toString()+"-"+hearRateZone.value!!.userZones[3].bpm.toString()+"bpm")
        stringBmpZone4.value = (hearRateZone.value!!.userZones[3].bpm.toString()+"-"+hearRateZone.value!!.userZones[4].bpm.toString()+"bpm")
        stringBmpZone5.value = (hearRateZone.value!!.userZones[4].bpm.toString()+"-"+hearRateZone.value!!.userZones[5].bpm.toString()+"bpm")

    }


    /**
     * Sends the new status and discards the response. statusTraining is not changed here, so the
     * screen keeps the old value until getTraining runs again.
     */
    fun updateStatusTraining(idTraining: Int, status : String){
        uiScope.launch {
            try {
                updateStatusTrainingAPI(idTraining, status)
            } catch (browser: IOException) {
                Log.e("BROWSER", "error browser $browser")
            }
        }
    }

    private suspend fun updateStatusTrainingAPI(idTraining: Int, status : String){
        withContext(Dispatchers.IO){
            NewJalriliaApi.apiV3Client.updateStatusTraining(idTraining, status)
        }
    }


    fun deleteTraining(idTraining: Int){
        uiScope.launch {
            try {
                deleteTrainingAPI(idTraining)
            } catch (browser: IOException) {
                Log.e("BROWSER", "error browser $browser")
            }
        }
    }

    /**
     * The response's data is read and then dropped. deleteTrainingStatut is posted true only when
     * the call returns without throwing, so observers never receive false from here.
     */
    private suspend fun deleteTrainingAPI(idTraining: Int){
        withContext(Dispatchers.IO){
            NewJalriliaApi.apiV3Client.deleteTraining(idTraining).data
            deleteTrainingStatut.postValue(true)
        }
    }

    fun getSharableList(){
        uiScope.launch {
            try {
                getSharableListAPI()
            } catch (browser: IOException) {
                Log.e("BROWSER", "error browser $browser")
            }
        }
    }
    private suspend fun getSharableListAPI(){
        withContext(Dispatchers.IO){
            // postValue is used because this runs on an IO thread, where setting value directly is
            // not allowed.
            listSharablePlatforms.postValue(NewJalriliaApi.apiV3Client.getSharable().data)
        }
    }

    /**
     * After the fetch, the like count, like flag, mode and status are copied from sessions[0], and
     * onlyMyEquipment from the training. This is the only launcher that also posts its IOException
     * message to errorAPIThrowable.
     */
    fun getTraining(idTraining: Int){
        uiScope.launch {
            try {
                getTrainingsAPI(idTraining)
                likesCount.value = training.value!!.sessions[0].likes_count
                hasLiked.value = training.value!!.sessions[0].has_liked
                modeTraining.value = training.value!!.sessions[0].mode
                statusTraining.value = training.value!!.sessions[0].status
                onlyMyEquipment.value = training.value!!.equipment_type
            } catch (browser: IOException) {
                Log.e("BROWSER", "error browser $browser")
                errorAPIThrowable.value = browser.message
            }
        }
    }
    private suspend fun getTrainingsAPI(idTraining: Int){
        withContext(Dispatchers.IO){
            training.postValue(NewJalriliaApi.apiV3Client.getTraining(idTraining).data)
        }
    }

    /**
     * Order matters: trainingDetails is assigned before getList reads its ppr and before the
     * free-ride and heart-zone steps. getList also needs listTrainingData set on the line before
     * it.
     */
    fun getTrainingDetails(idTraining: Int){
        uiScope.launch {
            try {
                getTrainingsDetailsAPI(idTraining)
                polyline.value = trainingDetails.value!!.polyline
                listTrainingData.value =trainingDetails.value!!.training_data
                getList(listTrainingData.value!!)
                getFreeRideSection(trainingDetails.value!!.freeRideSections)
                hearRateZone.postValue(trainingDetails.value!!.heartRatesZones)
            } catch (browser: IOException) {
                Log.e("BROWSER", "error browser $browser")
            }
        }
    }

    private suspend fun getTrainingsDetailsAPI(idTraining: Int){
        // withContext returns the fetched data to the main thread, so the assignment uses value
        // and is visible at once to the lines that follow in getTrainingDetails.
        trainingDetails.value = withContext(Dispatchers.IO){
            NewJalriliaApi.apiV3Client.getTrainingDetails(idTraining).data
        }
    }

    fun shareTraining(platforms: String){
        uiScope.launch {
            try {
                shareTrainingAPI(platforms)
            } catch (browser: IOException) {
                Log.e("BROWSER", "error browser $browser")
            }
        }
    }
    private suspend fun shareTrainingAPI(platforms: String){
        withContext(Dispatchers.IO){
            // Requires getTraining to have loaded a training with at least one session. The
            // platforms string is passed through unchanged.
            NewJalriliaApi.apiV3Client.shareActivity(training.value!!.id, training.value!!.sessions[0].id, platforms)
        }
    }



    /**
     * Returns the rank filtered by the given sex, age and material, plus the current
     * onlyMySessionInt and onlyMyEquipment. Changing those two fields before calling changes the
     * query.
     */
    fun getTrainingRank(idTraining: Int, querySex : String, queryAge : String, queryMaterial : String){
        uiScope.launch {
            try {
                getTrainingRankAPI(idTraining,querySex,queryAge,queryMaterial)
                Log.d("DEVQUERY", "params query sexe: $querySex  age : $queryAge   materiel : $queryMaterial")
                Log.d("DEVQUERY", onlyMyEquipment.value)

            } catch (browser: IOException) {
                Log.e("BROWSER", "error browser $browser")
            }
        }
    }
    private suspend fun getTrainingRankAPI(idTraining: Int,querySex : String,queryAge : String,queryMaterial : String){
        withContext(Dispatchers.IO){
            trainingRank.postValue(NewJalriliaApi.apiV3Client.getRankActivity(idTraining,querySex,queryAge,queryMaterial,onlyMySessionInt.value!!,onlyMyEquipment.value!!).data)
        }
    }

    /**
     * Same parameters as getTrainingRank, sent to the all-players rank endpoint. Its result goes
     * to trainingRankAllPlayers.
     */
    fun getTrainingRankAllPlayers(idTraining: Int, querySex : String, queryAge : String, queryMaterial : String){
        uiScope.launch {
            try {
                getTrainingRankAPIAllPlayers(idTraining,querySex,queryAge,queryMaterial)
                Log.d("DEVQUERY", "params query sexe: $querySex  age : $queryAge   materiel : $queryMaterial")
                Log.d("DEVQUERY", onlyMyEquipment.value)

            } catch (browser: IOException) {
                Log.e("BROWSER", "error browser $browser")
            }
        }
    }
    private suspend fun getTrainingRankAPIAllPlayers(idTraining: Int,querySex : String,queryAge : String,queryMaterial : String){
        withContext(Dispatchers.IO){
            trainingRankAllPlayers.postValue(NewJalriliaApi.apiV3Client.getRankAll(idTraining,querySex,queryAge,queryMaterial,onlyMySessionInt.value!!,onlyMyEquipment.value!!).data)
            Log.d("DEVQUERY", "list rank "+ trainingRankAllPlayers.value)
        }
    }

    fun getTrainingManufacturer(idTraining: Int){
        uiScope.launch {
            try {
                getTrainingManufacturerkAPI(idTraining)
                // The ArrayList constructor makes a separate copy for arraylistManufacturer, so
                // changing that copy does not touch listManufacturer.
                arraylistManufacturer.value = ArrayList(listManufacturer.value!!)
                Log.d("DEVDEBUG", "list manufacturer "+ listManufacturer.value)
            } catch (browser: IOException) {
                Log.e("BROWSER", "error browser $browser")
            }
        }
    }
    private suspend fun getTrainingManufacturerkAPI(idTraining: Int){
        withContext(Dispatchers.IO){
            // Keeps only the manufacturer name of each rank entry, in response order. The !!
            // throws when data is null, and that error reaches the scope's handler.
            listManufacturer.postValue(NewJalriliaApi.apiV3Client.getRankManufacturer(idTraining).data!!.map {  it.manufacturer })

        }
    }

    /**
     * Runs on the main thread from getTrainingDetails. Each series is rebuilt from the same list,
     * so all series have the same length. An empty list gives empty series and empty pair lists.
     */
    private fun getList(listTrainingData : List<TrainingData>){
        arraylistPower.value = ArrayList(listTrainingData.map { (it.power) })
        arraylistSpeed.value = ArrayList(listTrainingData.map { (it.speed) })
        arraylistCadence.value = ArrayList(listTrainingData.map { (it.cadence) })
        arraylistDistance.value = ArrayList(listTrainingData.map { (it.distance) })
        arraylistHearTrate.value = ArrayList(listTrainingData.map { (it.heartrate) })
        arraylistElevation.value = ArrayList(listTrainingData.map { (it.elevation) })
        arraylistPPR.value = ArrayList(trainingDetails.value!!.ppr.map{ it.y })


        // Clearing first keeps a repeated getTrainingDetails from adding a second copy of every
        // pair.
        listPowerDistance.clear()
        listSpeedDistance.clear()
        listCadenceDistance.clear()
        listElevationDistance.clear()
        listHeartRateDistance.clear()

        // GET ARRAY POWER DISTANCE
        for (training in listTrainingData){
            listPowerDistance.add(arrayListOf(training.distance,training.power))
        }

        // GET ARRAY SPEED DISTANCE
        for (training in listTrainingData){
            listSpeedDistance.add(arrayListOf(training.distance,training.speed))
        }

        // GET ARRAY CADENCE DISTANCE
        for (training in listTrainingData){
            listCadenceDistance.add(arrayListOf(training.distance,training.cadence))
        }

        // GET ARRAY ELEVATION DISTANCE
        for (training in listTrainingData){
            listElevationDistance.add(arrayListOf(training.distance,training.elevation))
        }

        // GET ARRAY HEARRATE DISTANCE
        for (training in listTrainingData){
            listHeartRateDistance.add(arrayListOf(training.distance,training.heartrate))
        }
    }

    /**
     * Builds fresh local lists and posts them, so each call replaces the previous sections rather
     * than adding to them. An empty input posts three empty lists. Altitude passes through
     * UnitHelper.getElevationInt before being stored as a Float.
     */
    private fun getFreeRideSection(listFreeRideSections : List<FreeRideSections>){
        val unitHelper = UnitHelper()
        val listFreeRideSectionsTime = ArrayList<ArrayList<Float>>()
        val listFreeRideSectionsDistance = ArrayList<ArrayList<Float>>()
        val listFreeRideSlope= ArrayList<Int>()

        for (freeRideSections in listFreeRideSections){
            listFreeRideSectionsTime.add( arrayListOf(freeRideSections.elapsedTime.toFloat(),unitHelper.getElevationInt(freeRideSections.altitude).toFloat()))
            listFreeRideSectionsDistance.add(arrayListOf(freeRideSections.distance.toFloat(),unitHelper.getElevationInt(freeRideSections.altitude).toFloat()))
            listFreeRideSlope.add(freeRideSections.slope)
        }
        Log.d("DEVFREERIDE", "list slope : "+listFreeRideSlope+ " listDistance: " + listFreeRideSectionsDistance+" listTime: "+listFreeRideSectionsTime)
        this.listFreeRideSlope.postValue(listFreeRideSlope)
        this.listFreeRideSectionsTime.postValue(listFreeRideSectionsTime)
        this.listFreeRideSectionsDistance.postValue(listFreeRideSectionsDistance)
    }


    /**
     * The like button toggles: a true hasLiked removes the like, and false or null adds one.
     */
    fun onClickLike(){
        if (hasLiked.value == true){
            unlike()
        }else{
            like()
        }
    }

    /**
     * The count and flag change locally before the request is sent, and they are not restored if
     * the request fails. likesCount must already be set by getTraining, or !! throws.
     */
    private fun unlike(){
        likesCount.value = likesCount.value!!.minus(1)
        hasLiked.value = false
        deleteLike()
    }

    private fun like(){
        likesCount.value = likesCount.value!!.plus(1)
        hasLiked.value = true
        updateLike()
    }

    /**
     * Public, so it can also be called directly, which sends the like without changing likesCount
     * or hasLiked.
     */
    fun updateLike(){
        uiScope.launch {
            try {
                updateLikesAPI()
            } catch (browser: IOException) {
                Log.e("BROWSER", "error browser $browser")
            }
        }
    }

    private suspend fun updateLikesAPI(){
        withContext(Dispatchers.IO){
            NewJalriliaApi.apiV3Client.updateLikeActivity(training.value!!.id, training.value!!.sessions[0].id)
        }
    }

    fun deleteLike(){
        uiScope.launch {
            try {
                deleteLikesAPI()
            } catch (browser: IOException) {
                Log.e("BROWSER", "error browser $browser")
            }
        }
    }

    private suspend fun deleteLikesAPI(){
        withContext(Dispatchers.IO){
            NewJalriliaApi.apiV3Client.deleteLikeActivity(training.value!!.id, training.value!!.sessions[0].id)
        }
    }


    /**
     * Cancelling viewModelJob stops any coroutine still running in uiScope, including its IO work
     * once that reaches a suspension point.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()  // to stop all coroutines
        Log.d("DEVDEBUG", "CLEARED VIEWMODEL")
    }

    fun clearViewModel(){

    }

}
