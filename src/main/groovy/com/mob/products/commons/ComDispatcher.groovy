/*
 * Chooses one of three environment codes, x, a or b, from an explicit override, a small
 * per-project cache file and the hash of an app key. judgeEnv is the current entry point: it
 * records the project identifier, returns a valid override unchanged, and otherwise reads the
 * cache through readBuffEnv. It runs autoDispatchByAppKey and saves the result with writeBuffEnv
 * only when the cache is empty or lacks a stored key hash. judgeEnvOld follows the same cache
 * pattern but dispatches through checkEnv, which uses internal, blacklist and first-hash-character
 * lists instead of the whitelist. The cache file sits next to the code location of MobSDK and
 * holds two comma-separated hashes; file and hashing failures are caught and end in a default or
 * an empty result.
 */
package com.mob.products.commons

import com.mob.DObject
import com.mob.MobSDK
import com.mob.util.MDLog
import com.mob.util.Util

/**
 * Each instance keeps one piece of state, projectIdentifier, which picks the cache file; an
 * instance shared by several projects reads and writes whichever file the most recent judgeEnv
 * call selected.
 */
class ComDispatcher extends DObject {

	/**
	 * These are the codes the dispatch methods return. checkCustomizedEnv accepts only ENV_X and
	 * ENV_A as overrides, and readBuffEnv recognises only those two when reading back, so ENV_B
	 * comes out only of checkOthers on the judgeEnvOld path.
	 */
	public static final String ENV_X = "x"
	public static final String ENV_A = "a"
	public static final String ENV_B = "b"

	/**
	 * This is the fallback for a missing app key, a blacklisted key, an unmatched hash character
	 * and any caught error; autoDispatchByAppKey also returns it for every key that is neither
	 * internal nor whitelisted.
	 */
	private static final String ENV_DEFAULT = ENV_X

	/**
	 * Splits the cache content into its two fields, for example content 'H1,H2' yields env hash H1
	 * and key hash H2; a comma inside either field would shift that split.
	 */
	private static final String SEPERATOR = ","

	/*
	 * 旧系统黑名单
	 * 
	 */
	@Deprecated
	private static final String[] BLACK_LIST_PUSH = ["20aa463869d8de1e1b24680e20baf3c6",
													 "09f11a7abefdb636d1bcfc863ac2d56a", 
													 "9c8ae39f9c31710939b098b42e7e20a6", 
													 "d052b18be61f1be22b4a4808313e22d8", 
													 "8c6f5fcb3306437f39531529e18ea872",
													 "27937827a7919570dfb831e815b3172a",
													 "1c3d8709f336018926a567b22ecf1cdc", 
													 "422abf2d957b69175662d03fd4f2d431",
													 "030cc69defacd2fd9b11834ea07ed180",
													 "d2a0882152597a3d21d899d1b5b25b86"]
	/*
	 * 新系统黑名单
	 * 
	 */
	@Deprecated
	private static final String[] BLACK_LIST_GLOBAL = ["39e5c195f35f4ad888c4e8874fbce784",
	                                                   "dcc22d73476f0222ddf8270914360c90",
	                                                   "df8832767dea139f184c79782057c073",
	                                                   "ae27a26230d53981bf6f97651dcbcf59",
	                                                   "45f30415650fecf1e094da629b5100e7",
	                                                   "7a6d50a5b52627c38fec41cbe8638e58",
	                                                   "aba7c9836af7b5f82459a300821dd14e",
	                                                   "0626f298e44bd420cf3d833c888632c0",
	                                                   "974638a1460ddc7713f4bef59afe9d9b",
	                                                   "3b5e70af21b57f2f6b89ed1bbf65aec0",
	                                                   "4838a4556ea304eccb233175091357c3",
	                                                   "20aa463869d8de1e1b24680e20baf3c6",
	                                                   "932e8f6ad51dec769a6036a6c571446c",
	                                                   "c2bfd4b98703eee53d31b859ce17a0a5",
	                                                   "6449090d747f008705561bbeffb39d12",
	                                                   "695f01e9b7cdf6d537ebf4c10e66c379",
	                                                   "b9a5066aaaff133308d52d8855a89a6a",
	                                                   "ceace10cae95a90ffc1946d61d261fc9",
	                                                   "a90e154227f5189833fc9bbb14628c9f",
	                                                   "d845bc14dbe8d84a6f0e568cad1fa4fd",
	                                                   "4286218cc988736bb19fbcf04d1d49e1",
	                                                   "8b48b8f94cc310883cdb789d62e218c5",
	                                                   "b93ba84a6f83f11a5d9f249e5300900e",
	                                                   "43743eb830b81276cfc5c425c928c533",
	                                                   "2d12c50cd6c83844c1305db6ef9381ab",
	                                                   "e328471443ad6e5d4c6335bb33b30c17",
	                                                   "289ae310f3c9c850f1da1f8a47556229",
	                                                   "755500f0583933754834858e9902e5c0",
	                                                   "c2cd8f39349000b319f379936a9e89bd",
	                                                   "409855a9bc9834f05af64ef9aecec0aa",
	                                                   "f4cfba07608dcc39a10d3e14b107f27e",
	                                                   "fe95f87d0880cf68d727bc88a3b123b4",
	                                                   "c5c40491e0bf89cba72deb483b754e3e",
	                                                   "2d4b8ba5ddca3aa74dec410559665c0c",
	                                                   "75f24d50bf726de849dfec5baf4c8689",
	                                                   "b6bd66be5019a61837910adc44439f13",
	                                                   "11f786e94f710d798e2901fd3096af48",
	                                                   "ebea86c95418735ebae53b30f91af3d6",
	                                                   "a135ea1eaadfc2a9eef2cdb07fe700c4",
	                                                   "2b487b984488290c38e0a0947dda6810",
	                                                   "29f0f6095b08814d06bbf8bb48bc4549",
	                                                   "bc8d6dbf87dc9c77b6939240fae683f2",
	                                                   "269ac3e45a6a3accee7df80f9538f966",
	                                                   "8b392deaf0b2316329e76ba3d7b1d451",
	                                                   "db79ef950d332d0c234e93c0e3286d01",
	                                                   "497fcf6720e8ce26186402a543ada4cb",
	                                                   "9e326c47dc5ca7ffc723ce7bd38b64bf",
	                                                   "1eb26fe5fedc945d6c1d7182046343f9",
	                                                   "9a097c7d0c326774a3d2836e147c0ace",
	                                                   "722c28d4b8b1206e79198622f140c4af",
	                                                   "5813328598642605629cb34b59ea2a09",
	                                                   "c8089ded525038528304ffe5be037c8f",
	                                                   "80bcef60d62f3f1bb963b80eb13c8e50",
	                                                   "ab9024b0e1515101a67537082ac45179",
	                                                   "09f11a7abefdb636d1bcfc863ac2d56a",
	                                                   "57fddab881c11e6d895048ae14c992eb",
	                                                   "293454adbe6d3cb73a367971bdd7f6ab",
	                                                   "ed7d3a007518d00cd4ce0ee82d1a508b",
	                                                   "f071788d4270215b0509bebdeb403067",
	                                                   "cc1b178a9159eee52d95db24cc9db7ff",
	                                                   "3f10fcb0de9e1e91831df470ab7c6a1c",
	                                                   "4b06dd8a1f273781fb99e520d19f558f",
	                                                   "4ce18ff30d605b3137ba3d80ab668348",
	                                                   "be18b9d3db39b0071543a81ba23208f0",
	                                                   "83ab8360c02cb6ac87409615aaf64081",
	                                                   "bcc636246bf417856749ad0d44d34950",
	                                                   "1e3e8aefb3cdac8740823889ee701e6b",
	                                                   "8f30f559c6e9c33d01792b1a04cdb955",
			                                           "acde6e51bd472297b2f13d6642ecf5ff",
			                                           "466b198fd6ddfef0b56eb3cf25371695",
			                                           "79279faef6239ac9e216a5f7955b6a5c",
	                                                   "f2339c9d98ed036122e1ab6c3cb6e5aa",
			                                           "e8ebe53e9c336e8db6000d92b561f355",
			                                           "db97a8ac22a89afe3b931cbc55007fef",
	                                                   "7d3710864c048d6980ebae4c9d5959f3",
			                                           "ffea7ffca9af5a14ef76573bcca4cad1",
			                                           "663ec63a312395999cce28ea029ebdbf",
			                                           "a210c973b9f3321ff0f667505c18182d",
			                                           "fb15b71cc2f98c21a5b308ba3c47a444",
			                                           "422abf2d957b69175662d03fd4f2d431",
			                                           "d88a2b5ed7d3b42e7db61f3d656a8220",
			                                           "f3970129edf6cd9d2c4acb8c01a3528b",
			                                           "fad999563023562835e06d89ad42491e",
			                                           "0b1b53b7c09cf86e72c44232bc770300",
			                                           "a554bcb62f2e4f9ebe97cf8888c465e7",
			                                           "f3572c8de8e1d4502111ede43f598030",
			                                           "6118fbb738d71ee5bade0bc0c6b4ba5f",
			                                           "92edca6cdb6fe4bead0b3a6443231da6",
			                                           "f97ff4be7763d9a86121d84b5f8a9a17",
			                                           "2977566b4c4bdccdee169510dfc82dbf",
			                                           "19f9684a3d5e63266f9a0a3a5b0644b1",
			                                           "25df985c2c46155feacc17bd5a43a199",
			                                           "7d18539a95a9553ba626daa088cb33fc",
			                                           "d7e1aba24e7458455ca0bb54a49cd0c5",
			                                           "cd4e25d5d307ee02d1967e50baad5914",
			                                           "662aab64438d339d0b2efefd49abc83c",
			                                           "c297ff8dc79c1f96ee4a07ea6c20db3c",
			                                           "8c348425ae782a20b84ddfe3a30dc93e",
			                                           "fd56eede2c586fbf936305dd0f61457a",
			                                           "f13de8b5da7673344c9fca708c1d381e",
			                                           "0f0024d2916c75e7508de523bf4a4f08",
			                                           "4b593943f9934016d5bc095ef831882f",
			                                           "abb669bee80a08dfccc5c5ba059105a9",
			                                           "ebd47f45ba63247dd82cc226c79fcb04",
			                                           "10ead46a7868eda73a44a89291fbb4ef",
			                                           "f8c1ca444b24f992690fa1bb1c7933db",
			                                           "51949caaf7990772696f1d6359a13721",
			                                           "a1731db9bd486d524a93a42e2b3ff01b",
			                                           "a35efb006ce9750791e3d98ad9fd2201",
			                                           "00cefd5c70004d7c3696155f4bd21a84",
			                                           "a68368f35536e53d4149b4f56478a60b",
			                                           "fc76ff97b72d5eba54af8ac2f8f07456",
			                                           "cdc62d89761966e0c96fbfaf2b335622",
			                                           "a4c2bb00a5cfbdfff5cb75276f386123",
			                                           "d052b18be61f1be22b4a4808313e22d8",
			                                           "f8f8763be137cf7f07357a453db9ca75",
			                                           "88f6369d307154a22395c12338954103",
			                                           "c5fed7e4b6c698c0c2f5c157e8d5402e",
			                                           "bc7385e0e6cb4e36bc2ad23f1302482e",
			                                           "e30a0487390e1473a8d902a945e4d3a5",
			                                           "75e9e2d1755e421932689bc5db47183c",
			                                           "4a802709bf52793f0f76bd4d1f976100",
			                                           "f4a5655790fe7dcdb880ac78b3bf4623",
			                                           "1281d39cfabe6221b1e08cc09cbcfb4d",
			                                           "916ad7c7ce39a9ceed1231d671950c87",
			                                           "09dd0d2a35434f483bec32559c0ff516",
			                                           "5bc98878743be79f91f2d325fb513b84",
			                                           "d73f9c43fa69e3a1d002d9bd28933236",
			                                           "07cbdcc6737711d311df87a0338948c7",
			                                           "b49f85e0fc146d2447eeed33790327c0",
			                                           "ec4b73cc026c55096724480d6258ebf2",
			                                           "30d69cf196d3e2fb39021366e64d650a",
			                                           "6ceef2d04f68b8ad114ef19af6a2f3a2",
			                                           "ec48f337561c1757e3f330a1dc8df895",
			                                           "2c4c5ecf8e81c8653a21e68f5f51ef89",
			                                           "ddf776fe317e6950eb25943a961dada4",
			                                           "9fc27d95e363f832f7b0fdf5944a40d1",
			                                           "d8d110a408dfb291ae44af14e1cb7bc9",
			                                           "2ee8f7422f3b418451d3d9aa3d816cd9",
			                                           "71313226d1af4c8aa96268bb8c138f2f",
			                                           "9ce8f8a5106e8bc343a34a42233d393a",
			                                           "e824a81683f0c0f9b425aa27905f801e",
			                                           "09f0d5bc9abc3a99a4c111ba92a0de41",
			                                           "ac1635bb4dbc48a0de22266171131ada",
			                                           "8bf878429607d6b5ef0c63420dcf2c34",
			                                           "5420f5c542f9dbfcb6438165d697712f",
			                                           "918d9991632253c9420859c9bcca678c",
			                                           "5c75fd44f029fd19b9765d3cbad3020f",
			                                           "1be168223adc88bbbd34f588ab3d51b5",
	                                                   "6843ed249420e46d364e020bdda677ad",
			                                           "469e6b90ae0d1c1bbb63f81db91afdc6",
			                                           "5f1e17b1a273190ae086704439e1da1d",
			                                           "24499dc1012c6774edd61c9815a49f28",
			                                           "025862ef69dac6542ce80b34fabc977c",
			                                           "d289bbccb873d9a0b3f1426959a937e1",
			                                           "0b3c1ddf09d607f85ffe3ab009ead5a6",
			                                           "7c70251f61598fddfd6766823f116629",
			                                           "e6294f7cf44bba3d1c812ae703bcde5c",
			                                           "44db908d8c7fb00f4870aabfef84ed53",
			                                           "bf5638b410286bef4ca40ab0a6c9d551",
			                                           "151f0a80a252a8b0bd4b86facb868acd",
			                                           "059cdc8545be85f28bcf918c98379fbe",
			                                           "4a15d2bb7259c8235d1378904a950b8b",
			                                           "72b303b2f439c0e6b91e3d470f2f3833",
			                                           "7f879e98770bb1b935be5952510a9908",
			                                           "b98c54bc93ed41da327f4c6d5605a409",
			                                           "1e2e304cd054db7a7908609e59304ca9",
			                                           "0875d3f15a98de664ce3e2dcadf1c338",
			                                           "f4a66140f24abff6af90c2cf86561883",
			                                           "6f829c4ef3eaa813fee64dc809038a2e",
			                                           "cadbda1abfdcf81a56dea9a9dff6b07e",
			                                           "d41c410fdf2dc28302eed874d673de4b",
			                                           "19d772d2471bb3fb0ae3da34493fa1b2",
			                                           "a2a278691be6ed3d8367a28370d4edaf",
			                                           "4fac0eaffd93b1a0ee59efad6103934c",
			                                           "71a542914f174a37700f36a90230c28c",
			                                           "1fb8515cfbda2e2cf6c4ecce65372c1c",
			                                           "14a255498c4e4ed1df9f91f34388a2ae",
			                                           "27937827a7919570dfb831e815b3172a",
			                                           "181c9137b47be8cfb0f8789fe39acb80",
			                                           "31862a6f7797e3a0a85270e6e397816a",
			                                           "376ec8f0a3e3d6534ee909a33e77bd9f",
			                                           "ad779bde9b60b4dcb57500e55123bad9",
			                                           "33bf8470612dd8999b3cd36e6a2cbdcd",
			                                           "9c834cfae2c4a17b78818dfb9bbc9f20",
			                                           "e85e9c0d532f2689e1106e3136a491e4",
			                                           "6eba3e0042e9e877e4f4e5fff66827f2",
			                                           "1fff8ebb672476ba7ac0b7ab47bc2706",
			                                           "cdcbb0b6120505f2aca4b00b15fc877c",
			                                           "a1bd62548bbbab3b0d1ff6e97721cf07",
			                                           "7ea43090b46548d1d09953e672465427",
			                                           "ad9b2661b80a2facb948444e24903600",
			                                           "9c8ae39f9c31710939b098b42e7e20a6",
			                                           "030cc69defacd2fd9b11834ea07ed180",
			                                           "c827bc51df610d771bfebf8fe7681f8a",
			                                           "77eaa6a996bd12134e5282a84893ac7e",
			                                           "584790c40022d14e74a709ad5c14a023",
			                                           "5ec4005573395bd8cfb043e48513e3c9",
			                                           "689e4a8e4428d1c887339d0401bc1a54",
			                                           "d19ed533e0d67167fe53a06faf4afa29",
			                                           "5162c934697734eddc3010010c9132d3",
			                                           "2377e3891d72cd252103e72be566d77f",
			                                           "6f9b5ee4819879e828f6f963d66d3a18",
			                                           "d5c89db339ab42c5c260977092d89f4a",
			                                           "42694763034777be0d7846fe9f036ee1",
			                                           "9c90b4e726681f3f90a68048716e2fb9",
			                                           "d937780747375592c77ebd4f2f752534",
			                                           "01b0c2a8dfcbaccaa4831cb344c90f4a",
			                                           "5f59e924b97c25d73247c68b01c87e1a",
			                                           "64c8e32b1dfacf8a1562b0c3cd06f404",
			                                           "2162c1a53900192a26fdf8fb0941999e",
			                                           "278d14394875a7715c9c72d0a93748b1",
			                                           "b18bdff4442391f43d2fd1654be4a2d4",
			                                           "1c3d8709f336018926a567b22ecf1cdc",
			                                           "09429089aef9ae464781d15b4933a5d2",
			                                           "36635c145dd537b1043e685b2a11a6e2",
			                                           "9eb7c3e5b602cd8c3ba7500c64b62b63",
			                                           "5780afb726d8bc731002c5695e7223c9",
			                                           "883fcc0eb8321878e936413f72143861",
			                                           "4eeb7f349ee6f94bf0b427d2a228b5b4",
			                                           "100ccd15c45916eefa940c5575793a03",
			                                           "b142a67e8ce69ab71c9cda64edbf37a7",
			                                           "5c2bc1564e0bfe9c3d176f63d33aa137",
			                                           "e30b20a2d336eff599dd0c52691f60f8",
			                                           "0fcf858672c686498161cda3fb986d80",
			                                           "892ad5c2a60a8ef45c960ad7fb83b48e",
			                                           "bac417b662eace1ae6a92ac66f2fbc54",
			                                           "9746d3fafc6036e1a27d51c1d29da320",
			                                           "66de8447274114ed310f21e59a002a5a",
			                                           "e63b92eabaf3f58aabb0d950d632da43",
			                                           "9ac9f64ecb959fd9eb4738881a3c3a20",
			                                           "d521f42f8c7d3f358fce0793dba9542a",
			                                           "33f8c08b5e0c73658500b0def653d364",
			                                           "a9bbc4d631ac2aada3380e7896ef5b5b",
			                                           "bda170efac0763a5f884a6fd9bd727a4",
			                                           "3678dde27e8cdc301bb6fa3dff6ad176",
			                                           "0b6e49d86242dbb38f2141d145c7a751",
			                                           "14f180de1503b5025da2767ca5ab36e8",
			                                           "b64f4700c57460fb56fbebf7fb063dbe",
			                                           "3dbeeb5cf691f41c5eab1b9b4c8562f7",
			                                           "ab56d6e2f945e5ff45b0b45e330a92df",
			                                           "cc673b78225d65b2d4b41aa2a826fe2f",
			                                           "2a1d342989353f03598a554bb24f1efa",
			                                           "4493d11df23f19d26b0399666fad34fb",
			                                           "9ddb5ec8d0254a9a2e4f580678f00920",
			                                           "bb5fade072d4fde5a59aede015e6b5b4",
			                                           "19502e20201fff2a518c3af9ddc9819a",
			                                           "8c6f5fcb3306437f39531529e18ea872",
			                                           "2f1f5b34a4c923bacbb5a841a4647965",
			                                           "a1b6e27bfee5bf77ae0a592ff9b7f87b",
			                                           "a035e0ec6288a67fa098146c2e866ac2",
			                                           "8a327412d2932766985ef032489debe2",
			                                           "fc0e7e58ad1a54864cf71de696f056b7",
			                                           "bb326c3f422d09827f271224e98c55ae",
			                                           "73915b7bc5511f0e2fd886f01999bcbb",
			                                           "1bd83db008e374875fb282c514d4cac9",
			                                           "f776f48829fea2d54cfda2f2a9fa1741",
			                                           "9bc0360430f064609c8f3001d943de18",
			                                           "1e7d0e665b42562e8179e318c8cfc104",
			                                           "476dd9d521adc9539b4f52a47f01123d",
			                                           "adbf0d56321d83e4745758aea2eb4727",
			                                           "1d46f0b980eddaa436151a635eaeb52a",
			                                           "c802ecdcbb5c0760ae7e08f80ee716ab",
			                                           "a0801471a19c57e0d935ed4cc3691c71",
			                                           "12c260fab4b96aff2a35950a11da84e8",
			                                           "d59935aa1fbcce19aab4f412ad2442eb",
			                                           "10333708e60fd467c7120858fdeeda4b",
			                                           "d82ad992e0ff73019702dd730fef31ab",
			                                           "d7500f6e9f09be2b3782eca9340f61fc",
			                                           "84f488318d33066c8b630adc059134f1",
			                                           "5732b69b856edec81fd2b08c9ee7f153",
			                                           "821f1df31edf85eb12f38cebd9198647",
			                                           "1a4c3f47fd459f8fc4fda0091d065a9c",
			                                           "2caf6b5953615470a051c45cc0e71f81",
			                                           "6ea8e4e02774dbead50b334fd1a882b9",
			                                           "0b3abfcfc71bfd232b64b942c3db741a",
			                                           "d87ab9a9a86950c70939e10b0d1e6bac",
			                                           "49350897d87c388892c5c2116d3a7ac3",
													   "487ae2b148daef9665193db65300acef",
													   "4ec6a57d7936c0345f5d941bfbd8aeef",
			                                           "56364eaf1384a348d9bf8d4d22944f00",
													   "ec1e0c2340857bc700b6fdb5adb70874",
                                                       "2c1c976cd8c08c96d57d0d0e44368589",
                                                       "e57742684c6faf825162b9fc2736dd8c",
                                                       "ce72b4c1361d82c532e7aca1e09f05d4",
                                                       "fdadbc1ba6b421e64376b079fd0a08ed",
                                                       "14590126d960b20bce499a1646dd47f0",
                                                       "1ea5aa2e92228ecfc6903ac81f2af160",
                                                       "8834e76ea2ec11afd663203596049920",
                                                       "1a0f6dcb20b3964c69193b709ecc84fe",
                                                       "e433bc17d470beeda8dca7768e4b935c",
		                                               "611501a71a9651d43fd55341d219da5f",
			                                           "193827f900a4876f84735e86363bf4a4",
			                                           "b523b6433e9be810ea0e47c12bc79879",
			                                           "127eef603c3043bbb011123593d47838",
			                                           "a92d043e1bea8b14f94fb58304167579",
			                                           "992edd83622fd51f1f475139240d3b1d",
			                                           "84a98e01f41724d80c4aa0d47ff33e7c",
			                                           "112ab51dbe065adc510f782cd600cf30",
			                                           "8fc1d09e002bdf7096e97f991a6e8e25",
			                                           "77271dc3e1c791cb2b31feb9554dab67",
			                                           "f420033a9c9cb58147cb182a472c3d25",
			                                           "d57d12e6e585da5a5d8517a3c531581c",
			                                           "c8bd66c5e32832e79ce0fb21405bbce9",
	]

	/*
	 * 内部用AppKey，永久走A
	 * 
	 */
	private static final String[] INTERNAL_LIST = ["f2a33943c984a15beb3c9526678d4783",
	                                               "a4c0209aabb4f160b4ff847f7fc339ce",
	                                               "517a5f24b0941c9bd2225206b01cceab",
	                                               "50e9a465f34a12e6d0a5ada17a737700",
		                                           "083bbd924a330c9e58bffc158d8ccbf4",
	]
	
	/*
	 * A队列
	 * 
	 */
	@Deprecated
	private static final String[] OTHER_LIST_A = ["a","b","c","3","e","x","q","6","v","j",]
	/*
	 * B队列
	 * 
	 */
	@Deprecated
	private static final String[] OTHER_LIST_B = ["k","1","2","d","o","5","m","r","8","z",]
	/*
	 * X队列
	 * 
	 */
	@Deprecated
	private static final String[] OTHER_LIST_X = ["0","l","h","n","4","p","g","7","s","t","u","i","w","f","y","9"]
	
	/**
	 * judgeEnv sets this before any cache access, and getBufFile appends it to the cache file
	 * name. judgeEnvOld never sets it, so on that path it holds what an earlier judgeEnv call
	 * left, or null, which string concatenation turns into the text 'null'.
	 */
	private String projectIdentifier
	
	/**
	 * On this older path an accepted override wins; otherwise any non-empty cached environment is
	 * returned as is, and only an empty cache leads to a dispatch and a cache write.
	 */
	String judgeEnvOld(String appKey, String mobEnv) {
		String env = null
		// The override check comes first, so a valid mobEnv skips the cache entirely, with no read
		// and no write, and is returned in its original case, e.g. 'A' stays 'A'.
		if(checkCustomizedEnv(mobEnv)) {
			MDLog.log("use customized env: " + mobEnv)
			env = mobEnv
		} else {
			// After a successful read buff[0] is 'x' or 'a'; it is '' when a damaged file was just
			// deleted, and null when the file is missing, empty or unreadable.
			String[] buff = readBuffEnv()
			String buffEnv = buff[0]
			// Both null and '' mean nothing usable was stored, so a fresh file and a just-deleted
			// damaged file are handled alike.
			if(buffEnv == null || "".equals(buffEnv)) {
				if(appKey == null || "".equals(appKey)) {
					MDLog.log("appKey is null, use default env: x")
					env = ENV_DEFAULT
				} else {
					// An empty key is caught just above, so checkEnv only sees a non-empty key on
					// this path and may return x, a or b.
					env = checkEnv(appKey)
					MDLog.log("auto dispatch env: " + env)
				}
				// The result is saved so later calls on the same project file skip checkEnv; a
				// saved ENV_B hash is not mapped back by readBuffEnv, which deletes the file on
				// the next read and so leads to another dispatch.
				writeBuffEnv(env, appKey)
			} else {
				// A cached value is used without looking at appKey here, so a different key does
				// not change the environment on this path.
				env = buffEnv
            }
										
		}
		MDLog.log("final env: " + env)
		return env
	}
	
	/*
	 * 根据mobEnv、缓存和AppKey决定队列
	 * 
	 */
	String judgeEnv(String projectIdentifier, String appKey, String mobEnv) {
		MDLog.log("projId: " + projectIdentifier + ", ak: " + appKey + ", mobEnv: " + mobEnv)
		// This has to come before readBuffEnv and writeBuffEnv, because getBufFile builds the
		// cache file name from it.
		this.projectIdentifier = projectIdentifier
		String env = null
		// Only 'x' or 'a' in any letter case count as overrides; 'b', null or any other text goes
		// on to the cache logic.
		if(checkCustomizedEnv(mobEnv)) {
			MDLog.log("use customized env: " + mobEnv)
			env = mobEnv
		} else {
			MDLog.log("Check buff env")
			// Reading may delete the cache file when its first field is neither the X nor the A
			// hash, and that case then looks like having no cached env in the test below.
			String[] buff = readBuffEnv()
			String buffEnv = buff[0]
			String buffAppKeyMd5 = buff[1]
			// Example: on the first run for project 'demo', getBufFile has just created an empty
			// '.ebf_demo', so buffEnv is null and this branch dispatches; a later run reads the
			// saved pair and ends in the final else.
			if (buffEnv == null || "".equals(buffEnv)) { // no buff env
				// Without a usable cache the key decides: an empty key gives X, an internal or
				// whitelisted key gives A, and any other key gives X; the result is then written
				// back along with the key's hash.
				env = autoDispatchByAppKey(appKey)
				MDLog.log("No buff env, auto dispatch, result: " + env)
				writeBuffEnv(env, appKey)
			} else { // has buff env
				MDLog.log("Has buff env: " + buffEnv)
				// A cached env without a key hash comes from file content with no second
				// comma-separated field, e.g. content 'H1' alone.
				if (buffAppKeyMd5 == null || "".equals(buffAppKeyMd5)) { // buff env has no md5 appKey
					// With no key passed, dispatching would only produce the default, so the
					// cached value is kept; once a key is passed, the entry is replaced by a real
					// dispatch that also stores the key hash.
					if (appKey == null || "".equals(appKey)) { // and no passed appKey
						MDLog.log("No buff appKey, no passed appKey, can use buff env")
						env = buffEnv
					} else { // but has passed appKey
						env = autoDispatchByAppKey(appKey)
						MDLog.log("No buff appKey, has passed appKey, auto dispatch, result: " + env)
						writeBuffEnv(env, appKey)
					}
				} else {
                    // buff env has md5 appKey, just use buff env
                    MDLog.log("Has buff appKey, can use buff env")
					// Once a key hash is stored, the cached environment is final for this project
					// file: the stored hash is not compared with the passed appKey, so a different
					// key still gets the cached value.
					env = buffEnv
				}
			}
		}
		MDLog.log("final env: " + env + ", by appKey: " + appKey)
		// Every branch ends here with 'x' or 'a', in upper case only when an override was given
		// that way; this method never returns ENV_B or null.
		return env
	}
	
	/*
	 * 根据AppKey返回应进入的队列
	 * 
	 */
	private String checkEnv(String appKey) {
		// The order of checks sets precedence: a key that is both internal and blacklisted goes to
		// A, and the blacklist is checked before the hash-character split.
		try {
			// 先看是否属于内部名单
			if (checkInternal(appKey)) {
				return ENV_A
			}
			// 黑名单走默认队列
			if (checkBL(appKey)) {
				return ENV_DEFAULT
			}
			// 其他名单根据appKey计算
			String other = checkOthers(appKey)
			// checkOthers gives '' when the first hash character is in none of its lists; that
			// case and any thrown error both end on ENV_DEFAULT below.
			if ("" != other) {
				return other
			}
		} catch (Throwable t) {
		}
		return ENV_DEFAULT
	}

	/*
	 * 判断内部应用 内部应用直接进A队列
	 */
	private boolean checkInternal(String appKey) {
		// Membership is tested on the key's hash, not on the key itself; contains on the array
		// compares with equals, so the hash text must match an entry exactly, letter case
		// included.
		String md5 = Util.md5(appKey)
		return INTERNAL_LIST.contains(md5)
	}

	/*
	 * 检查黑名单
	 */
	private boolean checkBL(String appKey) {
		String md5 = Util.md5(appKey)
		// A match in either array is enough; some hashes appear in both arrays, which does not
		// change the result.
		return BLACK_LIST_PUSH.contains(md5)||BLACK_LIST_GLOBAL.contains(md5)
	}

	/*
	 * 根据appKey的md5首字符决定队列
	 * 
	 */
	private String checkOthers(String appKey) {
		String md5 = Util.md5(appKey)
		// Only the first character of the hash matters. The X, A and B lists do not overlap and
		// together cover every digit and lowercase letter, with X tested first. For example a hash
		// starting with '3' gives A, one starting with 'd' gives B and one starting with 'f' gives
		// X; an uppercase or other character matches none and gives ''.
		String header = md5.substring(0, 1)
		String env = null
		if(OTHER_LIST_X.contains(header)) {
			env = ENV_X
		} else if (OTHER_LIST_A.contains(header)) {
			env = ENV_A
		} else if (OTHER_LIST_B.contains(header)) {
			env = ENV_B
		} else {
			// 其他情况不命中
			env = ""
		}
		return env
	}

	/*
	 * 检查是否人为设置的队列
	 * 
	 */
	private boolean checkCustomizedEnv(String mobEnv) {
		boolean legal = false
		// Calling equalsIgnoreCase on the constant returns false for a null mobEnv instead of
		// throwing, so a missing override just means no customised env.
		if (ENV_X.equalsIgnoreCase(mobEnv) || ENV_A.equalsIgnoreCase(mobEnv)) {
			legal = true
		} else {
			legal = false
		}
		return legal
	}

	/**
	 * judgeEnv dispatches through this rule. Unlike checkEnv it checks the whitelist instead of
	 * the blacklist and the hash-character lists, and it can only give ENV_X or ENV_A, never
	 * ENV_B.
	 */
	private String autoDispatchByAppKey(String appKey) {
		String env = ""
		try {
			// 没有appKey，直接走默认队列
			if(appKey == null || "".equals(appKey)) {
				MDLog.log("appKey is null, use default env: x")
				env = ENV_DEFAULT
			} else if (checkInternal(appKey)) {
				env = ENV_A
			} else if(checkWL(appKey)) {
				// 白名单走A队列
				env = ENV_A
			} else {
				// 其他情况全命中X队列
				env = ENV_DEFAULT
			}
		} catch (Throwable t) {
			// Any error from hashing or list lookup ends on the default instead of reaching
			// judgeEnv, so the caller always gets a usable code.
			env = ENV_DEFAULT
		}
		return env
	}
	
	/*
	 * 白名单
	 * 
	 */
	private boolean checkWL(String appKey) {
		String md5 = Util.md5(appKey)
		// This uses the same exact hash match as checkInternal, against the whitelist held in
		// ComConst.
		return ComConst.WHITE_LIST_GLOBAL.contains(md5)
	}
	
	/*
	 * 获取SDK所在的目录的文件
	 * 
	 */
	private File getBufFile() {
		// Returns null when the code location cannot be resolved or does not exist; all errors are
		// caught, so callers must expect a null file.
		File buf = null
		try {
			// The code source location is a URL path, so it is percent-decoded as UTF-8 first; for
			// example a jar at /opt/my%20libs/sdk.jar becomes /opt/my libs/sdk.jar, and the cache
			// goes into /opt/my libs. URLDecoder also turns '+' into a space.
			String path = URLDecoder.decode(MobSDK.getProtectionDomain().getCodeSource().getLocation()
					.getFile(), "UTF-8")
			if (path != null && path != "") {
				File f = new File(path)
				if (f != null && f.exists()) {
					File parentFile = f.getParentFile()
					if (parentFile != null) {
						// The parent of an existing path normally exists already; the mkdirs call
						// covers the rare case where it does not, and the next check makes sure a
						// usable directory is there before a file is named in it.
						if (!parentFile.exists() || !parentFile.isDirectory()) {
							parentFile.mkdirs()
						}
						if (parentFile.exists() && parentFile.isDirectory()) {
							// The name is '.ebf_' plus projectIdentifier, e.g. '.ebf_demo' for
							// identifier 'demo', so each project keeps its own cached environment
							// in the same directory.
							String name = ".ebf" + "_" + projectIdentifier
							buf = new File(parentFile.getAbsolutePath(), name)
							if(buf != null && !buf.exists()) {
	                        	MDLog.log("buf not exist, create!")
	                        	// Because an empty file is created here, readBuffEnv on a first
	                        	// run finds an existing but empty file, which it treats the same
	                        	// as having no cache.
	                        	buf.createNewFile()
	                        }
						}
					}
				}
			}
		} catch (Throwable t) {
		}
		return buf
	}
	
	/*
	 * 读取buff中的缓存
	 * 
	 */
	private String[] readBuffEnv() {
		// Both slots start as null and are filled only when the file has content; the array always
		// has two elements, so callers can index [0] and [1] without checking its length.
		String[] buff = new String[2]
		try {
	        // init file object
	        File buf = getBufFile()
	        if(buf != null && buf.exists()) {
	        	MDLog.log("start read buf: " + buf.getAbsolutePath())
	        	// get file's content, if it exist
	        	String content = readCache(buf)
	        	MDLog.log("content: " +  content)
	        	if(content != null && !"".equals(content)) {
	        		 String[] cntArr = content.split(SEPERATOR)
	        		 if(cntArr != null) {
	        			 // The first field is always present once content is non-empty; the second
	        			 // is optional, and when it is missing appKeyMd5 stays ''.
	        			 String envMd5 = cntArr[0]
	 		        	 String env = ""
	 		        	 String appKeyMd5 = ""
	 		        	 if(cntArr.length > 1) {
	 		        		appKeyMd5 = cntArr[1]
	 		        	 }
	 		        	 // The stored first field is a hash of the environment text, so it is
	 		        	 // recognised by hashing ENV_X and ENV_A again and comparing; Groovy's ==
	 		        	 // on strings compares values, not references.
	 		        	 if(envMd5 == Util.md5(ENV_X)) {
	 		        		 env = ENV_X
	 		        	 } else if (envMd5 == Util.md5(ENV_A)) {
	 		        		 env = ENV_A
	 		         	 } else {
	 		         		// 如果有缓存，但是不A或X，则认为缓存被破坏了，需删缓存文件
	 		         		buf.delete()
	 		         		// Any other first field, including the hash of ENV_B, sets both slots
	 		         		// to '' and deletes the file, so the caller dispatches again and
	 		         		// rewrites it.
	 		         		appKeyMd5 = ""
	 		         	 }
	 		        	 buff[0] = env
	 		        	 buff[1] = appKeyMd5
	        		  }
	        	  }
			}
		} catch (Throwable t) {
		}
		MDLog.log("buffEnv: " + buff[0] + ", buffAppKeyMd5: " + buff[1])
		return buff
	}
	
	/*
	 * 写入缓存
	 * 
	 */
	private void writeBuffEnv(String env, String appKey) {
		try {
			// The environment and the key are stored only as hashes, in the 'envHash,keyHash' form
			// that readBuffEnv splits on SEPERATOR.
			String envMd5 = Util.md5(env)
			String appKeyMd5 = Util.md5(appKey)
			// init file object
			File buf = getBufFile()
			MDLog.log("write cache. env: " + env + ", envMd5: " + envMd5 + ", appKey: " + appKey)
			String content = envMd5 + SEPERATOR + appKeyMd5
			writeCache(content, buf)
		} catch (Throwable t) {
		}
	}
	
	/*
	 * 读取文件缓存
	 * 
	 */
	private String readCache(File f) {
		// Returns '' for a null, missing or unreadable file. Line breaks are dropped while joining
		// lines, so content 'H1,' followed by 'H2' on the next line reads back as 'H1,H2'.
		String v = ""
		BufferedReader br = null
		try {
			if(f != null && f.exists()) {
				br = new BufferedReader(new FileReader(f))
				StringBuilder sb = new StringBuilder()
				String line = null
				while ((line = br.readLine()) != null) {
					sb.append(line)
				}
				v = sb.toString()
			}
		} catch (Throwable t) {
		} finally {
			// The reader is closed in finally even when reading fails, and an error from close is
			// ignored so that the value read so far is still returned.
			if (br != null) {
				try {
					br.close()
                } catch (Throwable t) {
                }
	        }
		}

		return v
	}
	
	/*
	 * 写入缓存
	 * 
	 */
	private void writeCache(String v, File f) {
		BufferedWriter bw = null
		try {
			// A missing path, or one that exists but is not a regular file, goes through creation;
			// for a directory, createNewFile does not replace it, and opening the writer below
			// fails into the catch.
			if (f != null && (!f.exists() || !f.isFile())) {
				File parent = f.getParentFile()
				if (!parent.exists()) {
					parent.mkdirs()
				}
				f.createNewFile()
			}
			// Passing false to FileWriter truncates the file, so it always holds only the latest
			// 'envHash,keyHash' pair, with no trailing newline.
			bw = new BufferedWriter(new FileWriter(f, false))
			bw.write(v)
		} catch (Throwable t) {
		} finally {
			if (bw != null) {
				try {
					// The writer is closed in finally, which flushes the buffered text to disk; an
					// error during close is ignored, so a failed flush shows up only as a missing
					// or empty cache on the next read.
					bw.close()
                } catch (Throwable t) {
                }
	        }
		}
	}
}
