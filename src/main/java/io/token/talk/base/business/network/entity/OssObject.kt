package io.token.talk.base.business.network.entity

/**
 * The answer of posts/upload_token (DefaultService.getOssToken). The app uploads through the IM
 * SDK and reads no field of it.
 */
class OssObject
