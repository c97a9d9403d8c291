package com.example.uams_portable.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.uams_portable.UamsApplication
import com.example.uams_portable.data.shop.sync.DriveSyncService
import com.example.uams_portable.data.shop.sync.SafDriveBackupService

/**
 * Sincronização em segundo plano com o Google Drive.
 *
 * Roda via WorkManager, mas SÓ age se houver uma pasta configurada ou se o usuário já entrou com
 * o Google — lê [com.example.uams_portable.UamsApplication.driveCredentialStore]; sem pasta nem conta
 * conectada, não faz nada e retorna sucesso. Se tentou e nada deu certo, fica para a próxima
 * rodada (retry).
 */
class SyncWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // failure() rather than retry(), because another attempt would find the same context type.
        val app = applicationContext as? UamsApplication ?: return Result.failure()

        // tentou is set when any target is configured, and sucesso when at least one target
        // succeeded.
        var tentou = false
        var sucesso = false

        // 1) Backup via SAF na pasta configurada.
        val uri = app.driveFolderStore.treeUri
        if (uri != null) {
            tentou = true
            val r = SafDriveBackupService(app, app.database).backupAll(uri)
            if (r.success) sucesso = true
        }

        // 2) Conta Google conectada (melhor esforço: exceções são ignoradas).
        val conta = app.driveCredentialStore.getAccountEmail()
        if (!conta.isNullOrBlank()) {
            tentou = true
            try {
                val r = DriveSyncService(app, app.database, app.driveCredentialStore).syncAll()
                if (r.success) sucesso = true
            } catch (e: Exception) {
                // falha fica para a próxima rodada
            }
        }

        if (!tentou) return Result.success()          // sem conta nem pasta: nada a fazer.
        // One success is enough. A working SAF backup with a failed Drive sync still returns
        // success and skips the retry.
        return if (sucesso) Result.success() else Result.retry()
    }
}
