package cn.ixvatia.framework.helper.email;

import cn.ixvatia.framework.core.HmeAppParamerter;
import cn.ixvatia.framework.helper.log.HmeLogHelper;
import cn.ixvatia.framework.helper.secure.HmeSecureHelper;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.List;
import java.util.Properties;

import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

public class HmeEmailHelper {
	/**
	 * Key used to decrypt the stored mail username and password.
	 */
	private static final String key = "<AES_KEY>";

	/**
	 * 发送邮件
	 * 
	 * @param email
	 * @param title
	 * @param content
	 * @return
	 */
	public static boolean sendMail(String email, String title, String content) {
		return sendMail(new String[] { email }, title, content);
	}

	/**
	 * 发送邮件
	 * 
	 * @param email
	 * @param title
	 * @param content
	 * @return
	 */
	public static boolean sendMail(String[] email, String title, String content) {
		// Host and port 25 are fixed here. The credentials are kept encrypted in HmeAppParamerter
		// and decrypted on every send.
		return sendMail("smtp.126.com", 25, HmeSecureHelper.aesDecrypt(HmeAppParamerter.Email_Username, key),
				HmeSecureHelper.aesDecrypt(HmeAppParamerter.Email_Password, key), HmeAppParamerter.Email_From, email,
				title, content);
	}

	/**
	 * 发送邮件
	 * 
	 * @param email
	 * @param title
	 * @param content
	 * @return
	 */
	public static boolean sendMail(List<String> email, String title, String content) {
		return sendMail(email.toArray(new String[email.size()]), title, content);
	}

	/**
	 * 发送邮件
	 * 
	 * @param host
	 * @param port
	 * @param username
	 * @param password
	 * @param from
	 * @param email
	 * @param title
	 * @param content
	 * @return
	 */
	public static boolean sendMail(String host, int port, String username, String password, String from, String email,
			String title, String content) {
		return sendMail(host, port, username, password, from, new String[] { email }, title, content);
	}

	/**
	 * 发送邮件
	 * 
	 * @param host
	 * @param port
	 * @param username
	 * @param password
	 * @param from
	 * @param email
	 * @param title
	 * @param content
	 * @return
	 */
	public static boolean sendMail(String host, int port, String username, String password, String from,
			List<String> email, String title, String content) {
		return sendMail(host, port, username, password, from, email.toArray(new String[email.size()]), title, content);
	}

	/**
	 * 发送邮件
	 * 
	 * @param host
	 * @param port
	 * @param username
	 * @param password
	 * @param from
	 * @param email
	 * @param title
	 * @param content
	 * @return
	 */
	public static boolean sendMail(String host, int port, String username, String password, String from, String[] email,
			String title, String content) {
		// A null or empty recipient list returns false before any server is contacted.
		if (email == null || email.length < 1) {
			return false;
		}
		try {
			JavaMailSenderImpl sendService = new JavaMailSenderImpl();
			sendService.setHost(host);
			sendService.setPort(port);
			sendService.setUsername(username);
			sendService.setPassword(password);

			MimeMessage msg = sendService.createMimeMessage();
			// Multipart mode with UTF-8, so the HTML body and subject keep non-ASCII text.
			MimeMessageHelper helper = new MimeMessageHelper(msg, true, "UTF-8");
			// All recipients share one message in To, so each one sees the others.
			for (String s : email) {
				helper.addTo(s);
			}
			helper.setFrom(new InternetAddress(from));
			helper.setSubject(title);
			helper.setText(content, true);

			sendService.send(msg);
			return true;
		} catch (Exception ex) {
			HmeLogHelper.error(ex);
		}

		return false;
	}

	/**
	 * 发送邮件
	 * 
	 * @param host
	 * @param port
	 * @param username
	 * @param password
	 * @param from
	 * @param email
	 * @param title
	 * @param content
	 * @return
	 */
	public static boolean sendSslMail(String host, int port, String username, String password, String from,
			String email, String title, String content) {
		return sendSslMail(host, port, username, password, from, new String[] { email }, title, content);
	}

	/**
	 * 发送邮件
	 * 
	 * @param host
	 * @param port
	 * @param username
	 * @param password
	 * @param from
	 * @param email
	 * @param title
	 * @param content
	 * @return
	 */
	public static boolean sendSslMail(String host, int port, String username, String password, String from,
			String[] email, String title, String content) {
		if (email == null || email.length < 1) {
			return false;
		}
		try {
			// 1. 配置 SMTP 服务器属性
			Properties props = new Properties();
			props.put("mail.smtp.host", host);
			props.put("mail.smtp.port", port);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.starttls.enable", "true");
			// ssl.enable opens an implicit TLS connection, as used on the SMTPS port.
			props.put("mail.smtp.ssl.enable", "true");

			// 2. 创建认证会话
			Session session = Session.getInstance(props, new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(username, password);
				}
			});

			// One message per recipient keeps addresses hidden from each other. A failure stops
			// the loop and returns false, even though earlier recipients were already sent.
			for (String e : email) {
				// 3. 创建邮件消息
				Message message = new MimeMessage(session);
				// The sender address is the login username.
				message.setFrom(new InternetAddress(username));
				// parse accepts a comma-separated list, so one entry can hold several addresses.
				message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(e));
				message.setSubject(title);
				message.setContent(content, "text/html; charset=utf-8");

				// 4. 发送邮件
				Transport.send(message);
			}

			return true;

		} catch (Exception ex) {
			HmeLogHelper.error(ex);
		}

		return false;
	}

}
