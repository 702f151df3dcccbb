/*
 * Lazily created singleton that holds the home module's init flag and current configuration. init
 * sets the flag and, once the API instance exists, registers two callbacks that both wipe stored
 * widgets and reset the shared home data repository. checkInit only reads the flag, logging a
 * message when init has not yet run, so callers should call init before relying on it.
 */
package com.zoho.desk.asap.utils

import android.content.Context
import com.zoho.desk.asap.ZDPHomeConfiguration
import com.zoho.desk.asap.api.ZohoDeskPortalSDK
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl
import com.zoho.desk.asap.localdata.HomeDatabaseProvider
import com.zoho.desk.asap.localdata.ZDPWidgetDAOImpl
import com.zoho.desk.asap.repositorys.ZDPHomeDataRepo

class ZDPortalHomeUtil {

    companion object{

        private var instance: ZDPortalHomeUtil?= null
        /**
         * Created on the first call and returned on every later call.
         */
        fun getInstance() : ZDPortalHomeUtil{
            if (instance == null) {
                instance = ZDPortalHomeUtil()
            }
            return instance!!
        }

        /**
         * Deletes every stored widget row, then resets the repository's initialized, loading and
         * pending state. If no repository exists yet, one is created and stored first, so later
         * readers see the reset instance.
         */
        private fun clearLocalData(context: Context) {
            val widgetDAOImpl = (HomeDatabaseProvider.getDatabase(context).getWidgetDao() as ZDPWidgetDAOImpl)
            widgetDAOImpl.deleteAll()
            var mHomeDataRepo = ZDPHomeDataRepo.instance
            if (mHomeDataRepo == null) {
                mHomeDataRepo = ZDPHomeDataRepo(context)
                ZDPHomeDataRepo.instance = mHomeDataRepo
            }
            mHomeDataRepo.apply {
                initialized = false
                loading = false
                pending.clear()
            }
        }
    }

    var initialized = false
    var currentConfig: ZDPHomeConfiguration? = null
    private var contractsRegistered = false

    private fun registerContracts() {
        // Registers at most once; if the API instance is still null, nothing happens and
        // contractsRegistered stays false, so a later init call tries again.
        if (!contractsRegistered && ZohoDeskAPIImpl.getInstance() != null) {
            contractsRegistered = true
            ZohoDeskAPIImpl.getInstance().registerAuthenticationContract { clearLocalData(it!!) }
            ZohoDeskAPIImpl.getInstance().registerClearDataContract { clearLocalData(it!!) }
        }
    }


    fun checkInit(): Boolean {
        if (!initialized) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("Zoho Desk Portal ZDChatSDK is not yet initDesk.")
        }
        return initialized
    }

    fun init(){
        initialized = true
        if(!contractsRegistered) {
            registerContracts()
        }
    }

    fun setConfiguration(config: ZDPHomeConfiguration) {
        currentConfig = config
    }
}
