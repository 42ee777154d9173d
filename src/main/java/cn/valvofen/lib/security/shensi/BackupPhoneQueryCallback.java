/*
 * Picks the phone numbers whose user key should be backed up, once the company user list arrives.
 * On success it copies existingBackups into a new list, appends one BackupUserKeyInfo per listed
 * user whose telephone is not in backedUpPhones, and stops when the list holds 5 entries. If that
 * added anything, it calls backupUserKeyLocal on phoneListCallback.impl with phoneListCallback's
 * requestId, ticket and serverUserKeyLabel, and passes a BackupUserKeyCallback that holds this
 * object. A failed query, or nothing new to add, is only logged.
 */
package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.model.js.BackupUserKeyInfo;
import cn.valvofen.lib.security.model.net.BSGCompanyUserInfo;

import h4.ShenSiCallbackAdapter;

import cn.valvofen.lib.util.model.LogModule;

import java.util.ArrayList;
import java.util.List;

import cn.valvofen.lib.util.log.Logger;

/**
 * 需要备份用户的手机号列表
 */
class BackupPhoneQueryCallback extends ShenSiCallbackAdapter {
	/**
	 * Source of the request id, ticket, server key label and impl used for the backup call;
	 * BackupUserKeyCallback also reads the request id through here.
	 */
	final BackupPhoneListCallback phoneListCallback;
	final List existingBackups;
	final List backedUpPhones;

	/**
	 * Instantiates a new Backup phone query callback.
	 *
	 * @param phoneListCallback the phone list callback
	 * @param existingBackups   the existing backups
	 * @param backedUpPhones    the backed up phones
	 */
	BackupPhoneQueryCallback(BackupPhoneListCallback phoneListCallback,
							 List existingBackups, List backedUpPhones) {
		this.phoneListCallback = phoneListCallback;
		this.existingBackups = existingBackups;
		this.backedUpPhones = backedUpPhones;
	}

	@Override
	public void onCompanyUserList(boolean isSuccess, List<BSGCompanyUserInfo> userList, String errorMsg) {
		super.onCompanyUserList(isSuccess, userList, errorMsg);
		if (isSuccess) {
			Logger.info(LogModule.SHENSI,
					"autoBackupPhone, getNeedBackupPhone success, requestId = %s, userList = %s",
					phoneListCallback.requestId, userList);
			List backupUserKeyList = new ArrayList<>();
			// Existing entries go first, so they count toward the limit of 5 and stay in the list
			// handed to the backup call.
			if (existingBackups.size() > 0) {
				backupUserKeyList.addAll(existingBackups);
			}

			// 遍历需要备份的手机号，去除已经备份过的
			for (BSGCompanyUserInfo companyUserInfo : userList) {
				// The phone check runs before the size check, so users already backed up are
				// skipped without ending the loop.
				if (backedUpPhones.contains(companyUserInfo.getTelephone())) {
					continue;
				}
				// Example: 3 existing entries and 4 new phones means 2 are added, then the loop
				// breaks. With 5 or more existing entries, nothing is added.
				if (backupUserKeyList.size() >= 5) {
					// 最多备份5个手机
					break;
				}
				backupUserKeyList.add(new BackupUserKeyInfo(
						companyUserInfo.getUserId(),
						"",
						companyUserInfo.getTelephone(),
						true));
			}

			// The list began as a copy of existingBackups, so a larger size means at least one new
			// phone was added.
			if (backupUserKeyList.size() > existingBackups.size()) {
				// 备份用户密钥
				phoneListCallback.impl.backupUserKeyLocal(
						phoneListCallback.requestId,
						phoneListCallback.ticket,
						phoneListCallback.serverUserKeyLabel,
						backupUserKeyList,
						null,
						true,
						new BackupUserKeyCallback(this));
			} else {
				Logger.warn(LogModule.SHENSI,
						"autoBackupPhone, no need backup, requestId = %s",
						phoneListCallback.requestId);
			}
		} else {
			Logger.warn(LogModule.SHENSI,
					"autoBackupPhone, getNeedBackupPhone failed, requestId = %s, errorMsg = %s",
					phoneListCallback.requestId, errorMsg);
		}
	}
}
