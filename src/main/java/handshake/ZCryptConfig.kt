/*
 * Mutable settings for the crypto handshake. They hold three tags for the keystore and the client
 * and server public keys, a base URL, a scope and optional custom parameters. The scope defaults
 * to CryptoConstants.orgName, and the custom parameters default to null. The accessor names differ
 * from the field names; for example, getUrl returns baseURL.
 */
package handshake

import app.secure.CryptoConstants

data class ZCryptConfig(
  private var keystoreTag: String,
  private var clientPublicKeyTag: String,
  private var serverPublicKeyTag: String,
  private var baseURL: String,
  private var scope: String = CryptoConstants.orgName,
  private var customParams: HashMap<String, String>? = null
) {
  
  fun getUrl(): String { return baseURL }
  
  fun setUrl(baseURL: String) { this.baseURL = baseURL }
  
  fun getClientKey(): String{return clientPublicKeyTag}
  
  fun setClientKey(clientPublicKeyTag: String) { this.clientPublicKeyTag = clientPublicKeyTag }
  
  /**
   * Returns the stored map itself, so a caller that changes it also changes this config; null
   * means no custom parameters are set.
   */
  fun getCustomParamsMap(): HashMap<String, String>? { return customParams }
  
  fun setCustomParamsMap(customParams: HashMap<String, String>?) { this.customParams = customParams }
  
  fun getKeystore(): String{return keystoreTag}
  
  fun setKeystore(keystoreTag: String) { this.keystoreTag = keystoreTag }
  
  fun getScopeName():String{return scope}
  
  fun setScopeName(scope: String) { this.scope = scope }
  
  fun getServerKey(): String{return serverPublicKeyTag}
  
  fun setServerKey(serverPublicKeyTag: String) { this.serverPublicKeyTag = serverPublicKeyTag }
}
